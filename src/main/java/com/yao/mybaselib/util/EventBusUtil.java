/*
 * Thin static wrappers over EventBus.getDefault().
 */
package com.yao.mybaselib.util;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts events on the app's one bus.
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        // Checking first makes repeated registration harmless, since EventBus throws when the same
        // object registers twice.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }
}
