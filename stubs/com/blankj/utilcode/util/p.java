/*
 * Stand-in for the obfuscated string helper of the utilcode library: emptiness and resource
 * strings with format arguments.
 */
package com.blankj.utilcode.util;

public class p {

    public static boolean a(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static String a(int resId, Object... args) {
        return a.app().getString(resId, args);
    }
}
