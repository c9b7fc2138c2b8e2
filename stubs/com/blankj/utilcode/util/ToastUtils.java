/*
 * Stand-in for the utilcode library's ToastUtils: a short and a long toast on the main thread.
 */
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    private static void show(final CharSequence text, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // This stub leaves earlier toasts queued, while utilcode cancels the one showing
            // before it shows a new one.
            Toast.makeText(ActivityUtils.app(), text, duration).show();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ActivityUtils.app(), text, duration).show();
            }
        });
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }
}
