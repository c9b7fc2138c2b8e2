/*
 * Stand-in for the utilcode library's LogUtils: d is debug, i info, e error; the parts of a call
 * are joined into one line.
 */
package com.blankj.utilcode.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "market";

    private static String join(Object... parts) {
        StringBuilder line = new StringBuilder();
        for (Object part : parts) {
            // This stub joins the parts with spaces, while utilcode logs each argument on its own
            // line.
            line.append(line.length() == 0 ? "" : " ").append(part);
        }
        return line.toString();
    }

    public static void d(Object... parts) {
        Log.d(TAG, join(parts));
    }

    public static void i(Object... parts) {
        Log.i(TAG, join(parts));
    }

    public static void e(Object... parts) {
        Log.e(TAG, join(parts));
    }
}
