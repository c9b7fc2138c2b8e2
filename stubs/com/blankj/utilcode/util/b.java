/*
 * Stand-in for the obfuscated size helper of the utilcode library: dp to px.
 */
package com.blankj.utilcode.util;

public class b {

    public static int a(float dp) {
        return (int) (dp * a.app().getResources().getDisplayMetrics().density + 0.5f);
    }
}
