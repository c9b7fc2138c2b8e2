/*
 * Listener told a visibility value for an overlay, and ViewEnum names which overlay changed, with
 * NETWORK_INFO as its only value.
 */
package com.tv.market.operator.ui.activity.api;

/**
 * Told when one of the game screen's overlay views shows or hides.
 */
public interface ICloudGameViewVisibleCallback {
    void onViewVisibilityChanged(int visibility, ViewEnum viewEnum);

    enum ViewEnum {
        NETWORK_INFO
    }
}
