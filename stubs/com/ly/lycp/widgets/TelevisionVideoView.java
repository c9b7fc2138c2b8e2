/*
 * Stand-in for the cloud-gaming SDK's player view. play(Bundle) checks appName and cToken and,
 * as the cloud does once a stream starts, reports the first frame to its listener; the other
 * status callbacks come from the cloud (tests drive them).
 */
package com.ly.lycp.widgets;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ly.lycp.beans.ResolutionInfo;
import com.ly.lycp.beans.UserInfo;
import com.ly.lycp.enums.ErrorType;
import com.ly.lycp.listeners.LycpPlayerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TelevisionVideoView extends View {
    private LycpPlayerListener listener;
    private Bundle playBundle;
    private String cloudId;
    private ResolutionInfo resolution;
    private int buttonMappingMode = 1;
    private int releaseCount;

    public TelevisionVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerListener(LycpPlayerListener listener) {
        this.listener = listener;
    }

    public void setUserInfo(UserInfo userInfo) {
    }

    public void play(Bundle bundle) {
        playBundle = bundle;
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(bundle.getString("appName")) || TextUtils.isEmpty(bundle.getString("cToken"))) {
            listener.onError(ErrorType.PARAM, "appName and cToken are required");
            return;
        }
        play();
    }

    public void play() {
        cloudId = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && releaseCount == 0) {
                    listener.onSceneChanged("firstFrameArrival");
                }
            }
        });
    }

    /** The Bundle of the last play(Bundle). */
    public Bundle getPlayBundle() {
        return playBundle;
    }

    public String getCloudId() {
        return cloudId;
    }

    public String getStreamUrl() {
        return cloudId == null ? null : "lycp://stream/" + cloudId;
    }

    public Bundle getInputUrl() {
        if (cloudId == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("inputUrl", "lycp://input/" + cloudId);
        bundle.putString("screenShotUrl", "lycp://screenshot/" + cloudId);
        bundle.putString("screenResolution", "1280x720");
        return bundle;
    }

    public void setMouseMoveStep(int step) {
    }

    public boolean setInitMousePoint(float x, float y) {
        return x >= 0 && x <= 1 && y >= 0 && y <= 1;
    }

    public void setButtonMappingMode(int mode) {
        buttonMappingMode = mode;
    }

    public int getButtonMappingMode() {
        return buttonMappingMode;
    }

    public List getButtonMappings() {
        return new ArrayList();
    }

    public int getVideoLatency() {
        return 30;
    }

    public ResolutionInfo getResolution(List<ResolutionInfo> list, String id, Object extra) {
        for (ResolutionInfo info : list) {
            if (info.id.equals(id)) {
                return info;
            }
        }
        return null;
    }

    public void onSwitchResolution(int type, ResolutionInfo resolution, int extra) {
        this.resolution = resolution;
    }

    /** The resolution last switched to. */
    public ResolutionInfo getCurrentResolution() {
        return resolution;
    }

    public void onRestart(int state) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        listener = null;
    }

    public void release() {
        releaseCount++;
    }

    /** How often the stream was released. */
    public int getReleaseCount() {
        return releaseCount;
    }
}
