/*
 * Stand-in for the obfuscated log helper of the utilcode library: a is debug, b info, c error;
 * the parts of a call are joined into one line.
 */
package com.blankj.utilcode.util;

import android.util.Log;

public class h {
    private static final String TAG = "market";

    private static String join(Object... parts) {
        StringBuilder line = new StringBuilder();
        for (Object part : parts) {
            line.append(line.length() == 0 ? "" : " ").append(part);
        }
        return line.toString();
    }

    public static void a(Object... parts) {
        Log.d(TAG, join(parts));
    }

    public static void b(Object... parts) {
        Log.i(TAG, join(parts));
    }

    public static void c(Object... parts) {
        Log.e(TAG, join(parts));
    }
}
