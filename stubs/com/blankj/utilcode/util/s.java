/*
 * Stand-in for the obfuscated toast helper of the utilcode library: a short and a long toast on
 * the main thread.
 */
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class s {

    private static void show(final CharSequence text, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(a.app(), text, duration).show();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(a.app(), text, duration).show();
            }
        });
    }

    public static void a(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void b(String text) {
        show(text, Toast.LENGTH_LONG);
    }
}
