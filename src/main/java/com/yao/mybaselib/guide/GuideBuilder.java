/*
 * A fluent builder: with() starts one for an activity, each setter returns it for chaining, and
 * build() passes the collected label, show limit, pages and listener to a new GuideController. The
 * page list goes over by reference, so pages added after build() also reach the built controller.
 */
package com.yao.mybaselib.guide;

import android.app.Activity;

import com.yao.mybaselib.guide.core.GuideController;
import com.yao.mybaselib.guide.listener.OnGuideChangedListener;
import com.yao.mybaselib.guide.model.GuideModel;

import java.util.ArrayList;
import java.util.List;

/** Collects a guide's pages and settings for an activity; build() makes its controller. */
public class GuideBuilder {
    private final Activity activity;
    private final List<GuideModel> pages = new ArrayList<>();
    /**
     * May stay null.
     */
    private String label;
    /**
     * Stays 0 unless set, and GuideController keeps a count only when it is above 0.
     */
    private int showCounts;
    private OnGuideChangedListener listener;

    private GuideBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GuideBuilder with(Activity activity) {
        return new GuideBuilder(activity);
    }

    /** The key under which the times shown are counted. */
    public GuideBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    /** Shows the guide at most this many times per label; 0 (the default) always shows it. */
    public GuideBuilder setShowCounts(int showCounts) {
        this.showCounts = showCounts;
        return this;
    }

    public GuideBuilder addGuidePage(GuideModel page) {
        pages.add(page);
        return this;
    }

    public GuideBuilder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideController build() {
        return new GuideController(activity, label, showCounts, pages, listener);
    }
}
