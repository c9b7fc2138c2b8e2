/*
 * Small helpers for the cloud-game screens: image loading, the fixed resolution list, the device
 * id from the provider, time formatting and rotating reminder texts.
 */
package com.tv.market.operator.util;

import android.widget.ImageView;

import com.ly.lycp.beans.ResolutionInfo;
import com.operator.api.provider.ProviderHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the cloud-game screens.
 */
public class CloudGameUtils {
    /**
     * Static, so the rotation continues across every caller and screen for the life of the
     * process.
     */
    private static int remindIndex;

    public static void loadImage(ImageView imageView, String url) {
        ImageLoader.load(imageView.getContext(), url, imageView);
    }

    /** The resolutions the player offers; the id is the player's rate. */
    public static List<ResolutionInfo> getResolutionList() {
        // A new list is built on each call, so callers may change it without affecting others.
        List<ResolutionInfo> list = new ArrayList<>();
        list.add(new ResolutionInfo("1", "流畅", "2M", 30));
        list.add(new ResolutionInfo("2", "高清", "4M", 60));
        list.add(new ResolutionInfo("3", "超清", "8M", 60));
        return list;
    }

    public static String getDeviceId() {
        return ProviderHolder.getProvider().getDeviceId();
    }

    /** A duration in ms as minutes and seconds, e.g. 330000 -> "5分30秒". */
    public static String formatTime(long ms) {
        // Integer division drops the milliseconds, e.g. 330999 ms becomes 330 s, which gives
        // "5分30秒".
        long seconds = ms / 1000;
        return seconds / 60 + "分" + seconds % 60 + "秒";
    }

    /** The reminder texts in turn. */
    public static String getRemindText(List<String> texts) {
        // Each call moves one step, e.g. with three texts the calls return 0, 1, 2, 0, and an
        // empty list throws ArithmeticException from % 0.
        return String.valueOf(texts.get(remindIndex++ % texts.size()));
    }
}
