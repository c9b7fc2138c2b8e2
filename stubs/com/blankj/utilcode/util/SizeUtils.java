/*
 * Stand-in for the utilcode library's SizeUtils: dp to px.
 */
package com.blankj.utilcode.util;

public class SizeUtils {

    public static int dp2px(float dp) {
        return (int) (dp * ActivityUtils.app().getResources().getDisplayMetrics().density + 0.5f);
    }
}
