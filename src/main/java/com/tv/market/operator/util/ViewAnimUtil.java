/*
 * Static helpers that each start one short animation on a view: a 150 ms scale through the view's
 * property animator, a fade-in from transparent over the platform's medium animation time, and
 * horizontal slides measured in the view's own width.
 */
package com.tv.market.operator.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Small view animations: focus scaling, prompts fading in, menus sliding in and out.
 */
public class ViewAnimUtil {

    public static void scaleView(View view, float scale) {
        view.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
    }

    public static void startAnim(Context context, View view) {
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(context.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        view.startAnimation(fadeIn);
    }

    public static void animateIn(View view, int duration) {
        slide(view, -1f, 0f, duration);
    }

    public static void animateOut(View view, int duration) {
        slide(view, 0f, -1f, duration);
    }

    /**
     * With RELATIVE_TO_SELF, -1 means one full view width to the left. So animateIn moves the view
     * from just past its left edge into place, and animateOut does the reverse.
     */
    private static void slide(View view, float fromX, float toX, int duration) {
        TranslateAnimation slide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, fromX,
                TranslateAnimation.RELATIVE_TO_SELF, toX, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        slide.setDuration(duration);
        view.startAnimation(slide);
    }
}
