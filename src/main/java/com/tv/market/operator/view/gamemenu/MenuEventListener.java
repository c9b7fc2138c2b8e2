/*
 * MenuAdapter passes each event with the row view, whose tag is the row key, and its current
 * adapter position.
 */
package com.tv.market.operator.view.gamemenu;

import android.view.View;

/**
 * Clicks, long clicks and focus changes of the game menu's rows.
 */
public interface MenuEventListener {
    void onItemClick(View v, int position);

    void onItemFocusChange(View v, boolean hasFocus, int position);

    void onItemLongClick(View v, int position);
}
