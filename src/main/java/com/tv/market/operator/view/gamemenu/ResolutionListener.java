/*
 * Two callbacks: one carries the chosen ResolutionInfo, the other whether mouse mode is now on.
 */
package com.tv.market.operator.view.gamemenu;

import com.ly.lycp.beans.ResolutionInfo;

/**
 * Hears the resolution and mouse mode picked in the game menu.
 */
public interface ResolutionListener {
    void onResolutionSelected(ResolutionInfo resolution);

    void onSwitchMouseMode(boolean enable);
}
