/*
 * Text view showing the speed in KB/s and the latency in ms. The text is green under 100 ms,
 * yellow under 200 ms and red from 200 ms up; 150 ms, for example, is yellow.
 */
package com.tv.market.operator.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The game screen's network badge: speed and latency, green to red by latency. It shows while it
 * has the focus state and hides on an update when no overlay is showing.
 */
public class WifiView extends TextView {
    private IWifiCallback callback;

    public WifiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIWifiCallback(IWifiCallback callback) {
        this.callback = callback;
    }

    public void setFocusState(boolean focused) {
        setVisibility(focused ? VISIBLE : GONE);
    }

    public void updateNetwork(long netSpeed, int latency) {
        setText(netSpeed + "KB/s " + latency + "ms");
        setTextColor(latency < 100 ? Color.GREEN : latency < 200 ? Color.YELLOW : Color.RED);
        // An update hides the badge when no overlay is showing. Without a callback, its visibility
        // is left as it is.
        if (callback != null && !callback.isOverlayShowing()) {
            setVisibility(GONE);
        }
    }

    public interface IWifiCallback {
        boolean isOverlayShowing();
    }
}
