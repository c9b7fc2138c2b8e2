/*
 * Text view for the menu's network check. startCheck shows either a connected message with the
 * last speed or a failure message, and stopCheck hides the view and leaves key mode.
 */
package com.tv.market.operator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.tv.market.operator.R;
import com.tv.market.operator.view.gamemenu.MenuKeyListener;

/**
 * The game menu's network check: shows whether the network is up and the latest speed; in key
 * mode the direction keys run the check again.
 */
public class GameNetworkInofPlus extends TextView {
    private long netSpeed;
    private boolean keyMode;

    public GameNetworkInofPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNetSpeed(long netSpeed) {
        this.netSpeed = netSpeed;
        // A new speed redraws only a visible check, so a speed update never brings a hidden view
        // back.
        if (getVisibility() == VISIBLE) {
            startCheck();
        }
    }

    public void startCheck() {
        setText(NetworkUtils.isConnected() ? getContext().getString(R.string.network_check_ok, netSpeed)
                : getContext().getString(R.string.network_check_failed));
        setVisibility(VISIBLE);
    }

    public void stopCheck() {
        keyMode = false;
        setVisibility(GONE);
    }

    public void enterKeyMode() {
        keyMode = true;
    }

    public MenuKeyListener getMenuKeyEventListener() {
        // Each call builds a new listener. While key mode is on, every key code reruns the check;
        // otherwise keys are ignored.
        return new MenuKeyListener() {
            @Override
            public void onKey(int keyCode) {
                if (keyMode) startCheck();
            }
        };
    }
}
