/*
 * show adds one FrameLayout to the activity's decor view and fills it with the current page. The
 * overlay's click listener advances the page and calls either showPage or remove. isShowing just
 * checks whether that overlay exists, which guards show and remove against repeated calls. The
 * listener hears onShowed after the overlay is added and onRemoved after it is taken off.
 */
package com.yao.mybaselib.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yao.mybaselib.guide.listener.OnGuideChangedListener;
import com.yao.mybaselib.guide.model.GuideModel;

import java.util.List;

/**
 * Shows a guide's pages one after another as a full-screen overlay on the activity's decor view;
 * a click moves to the next page, and after the last one the guide is removed. The overlay
 * takes no key focus: the screen's own key handling removes it.
 */
public class GuideController {
    private final Activity activity;
    private final String label;
    private final int showCounts;
    private final List<GuideModel> pages;
    private final OnGuideChangedListener listener;
    private FrameLayout overlay;
    private int page;

    public GuideController(Activity activity, String label, int showCounts, List<GuideModel> pages,
                           OnGuideChangedListener listener) {
        this.activity = activity;
        // A null label becomes the text "null", which then serves as the preferences key.
        this.label = String.valueOf(label);
        this.showCounts = showCounts;
        this.pages = pages;
        this.listener = listener;
    }

    public boolean isShowing() {
        return overlay != null;
    }

    public void show() {
        // Calling show while showing, or with no pages, does nothing and does not count toward the
        // limit.
        if (isShowing() || pages.isEmpty()) {
            return;
        }
        // Counts live in the private "guide" preferences under the label and go up before the
        // guide appears. With showCounts 2, calls one and two store 1 and 2, and call three
        // returns at 2 >= 2.
        if (showCounts > 0) {
            SharedPreferences prefs = activity.getSharedPreferences("guide", Context.MODE_PRIVATE);
            int shown = prefs.getInt(label, 0);
            if (shown >= showCounts) {
                return;
            }
            prefs.edit().putInt(label, shown + 1).apply();
        }
        overlay = new FrameLayout(activity);
        overlay.setOnClickListener(v -> {
            // Pre-increment: on a 3-page guide the first two clicks show pages 1 and 2, and the
            // third click removes the guide.
            if (++page < pages.size()) {
                showPage();
            } else {
                remove();
            }
        });
        // Resets on every show, so a guide shown again starts from its first page.
        page = 0;
        // The first page is filled in before the overlay is attached.
        showPage();
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onShowed(this);
        }
    }

    public void remove() {
        // Otherwise the overlay is taken from whatever parent holds it and dropped, so the next
        // show builds a new one.
        if (!isShowing()) {
            return;
        }
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
        if (listener != null) {
            listener.onRemoved(this);
        }
    }

    private void showPage() {
        GuideModel model = pages.get(page);
        // Each page fully replaces the previous page's content and background.
        overlay.removeAllViews();
        overlay.setBackgroundColor(model.getBackgroundColor());
        // Inflated against the overlay for its layout params but not attached, then added once.
        View content = LayoutInflater.from(activity).inflate(model.getLayoutRes(), overlay, false);
        overlay.addView(content);
    }
}
