/*
 * Turns the system's ACTION_CLOSE_SYSTEM_DIALOGS broadcast into Home and recent-apps callbacks by
 * reading its "reason" extra. startWatch registers the receiver on the given context and stopWatch
 * unregisters it; both can be called repeatedly. The listener can be set or replaced at any time.
 */
package com.tv.market.operator.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hears the Home key (and its long press, the recent apps) through the system's close-dialogs
 * broadcast while watching.
 */
public class HomeKeyWatcher {
    private final Context context;
    private OnHomeKeyListener listener;
    private BroadcastReceiver receiver;

    public HomeKeyWatcher(Context context) {
        this.context = context;
    }

    public void setListener(OnHomeKeyListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        // A second startWatch while watching does nothing, so the receiver is never registered
        // twice.
        if (receiver != null) return;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra("reason");
                // The listener is read at receive time, so setListener may come before or after
                // startWatch; broadcasts with no listener are dropped.
                if (listener == null) return;
                // Reasons other than "homekey" and "recentapps" are ignored.
                if ("homekey".equals(reason)) {
                    listener.onHomePressed();
                } else if ("recentapps".equals(reason)) {
                    listener.onHomeLongPressed();
                }
            }
        };
        // The receiver stays registered until stopWatch, so it must be called before the context
        // goes away.
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void stopWatch() {
        // Calling stopWatch without a prior startWatch is a no-op.
        if (receiver == null) return;
        context.unregisterReceiver(receiver);
        // Clearing the field lets a later startWatch register a new receiver.
        receiver = null;
    }

    public interface OnHomeKeyListener {
        void onHomePressed();

        void onHomeLongPressed();
    }
}
