/*
 * A page description built by chaining setters after newInstance. GuideController reads only its
 * colour and layout.
 */
package com.yao.mybaselib.guide.model;

/** One guide page: a layout shown full screen over a background colour. */
public class GuideModel {
    /**
     * Stays 0 unless set, and 0 as a colour int is fully transparent.
     */
    private int backgroundColor;
    private int layoutRes;

    public static GuideModel newInstance() {
        return new GuideModel();
    }

    public GuideModel setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public GuideModel setLayoutRes(int layoutRes, int... ids) {
        this.layoutRes = layoutRes;
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getLayoutRes() {
        return layoutRes;
    }
}
