/*
 * Text view that shows a network speed set from outside and the latency read from the video view,
 * formatted with the game_network_info string. Each show restarts the auto-hide timer. Every
 * visibility change is passed to the callback, tagged NETWORK_INFO.
 */
package com.tv.market.operator.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ly.lycp.widgets.TelevisionVideoView;
import com.tv.market.operator.R;
import com.tv.market.operator.ui.activity.api.ICloudGameViewVisibleCallback;

/**
 * The game screen's network info: speed and the player's latency, hidden again after its
 * duration when auto-hide is on. Tells its callback when it shows or hides.
 */
public class GameNetworkInof extends TextView {
    private ICloudGameViewVisibleCallback callback;
    private TelevisionVideoView videoView;
    private Activity host;
    private long netSpeed;
    private int duration;
    private boolean autoHide;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            // Hides unless the host activity is finishing; with no host set, it always hides.
            if (host == null || !host.isFinishing()) setVisibility(GONE);
        }
    };

    public GameNetworkInof(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisibleCallback(ICloudGameViewVisibleCallback callback) {
        this.callback = callback;
    }

    public void setNetSpeed(long netSpeed) {
        this.netSpeed = netSpeed;
    }

    public void setVideoView(TelevisionVideoView videoView) {
        this.videoView = videoView;
    }

    public void setHost(Activity host) {
        this.host = host;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    public void show() {
        // Without a video view, the latency shows as 0.
        int latency = videoView == null ? 0 : videoView.getVideoLatency();
        setText(getContext().getString(R.string.game_network_info, netSpeed, latency));
        setVisibility(VISIBLE);
        // Any pending hide is removed first. Repeated show calls therefore push the hide back to a
        // full duration, in milliseconds, measured from the last call.
        removeCallbacks(hide);
        if (autoHide) postDelayed(hide, duration);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Every call is reported, even when the visibility does not change.
        if (callback != null) {
            callback.onViewVisibilityChanged(visibility, ICloudGameViewVisibleCallback.ViewEnum.NETWORK_INFO);
        }
    }
}
