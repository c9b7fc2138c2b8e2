/*
 * Stand-in for the utilcode library's StringUtils: emptiness and resource strings with format
 * arguments.
 */
package com.blankj.utilcode.util;

public class StringUtils {

    public static boolean isTrimEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static String getString(int resId, Object... args) {
        return ActivityUtils.app().getString(resId, args);
    }
}
