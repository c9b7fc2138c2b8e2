/*
 * Keeps an ordered list of inner Tab objects, each owning one TextView added as a child; a tab's
 * position is its index in that list. selectTab is the one path that changes the selection: it
 * clears and shrinks the old tab, gives the new one the indicator and scale, moves focus only if
 * the row holds it, and notifies listeners. A global focus watcher, added while attached, turns
 * focus crossing the row's edge into calls on the layout's own focus listener.
 */
package com.tv.market.operator.view.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of focusable text tabs for DPAD use: focusing or clicking a tab selects it, the selected
 * tab carries the indicator drawable, and focus coming from outside lands on the selected tab.
 * The layout's own OnFocusChangeListener hears when focus enters or leaves the row.
 */
public class TvTabLayout extends LinearLayout {
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;
    private Drawable indicator;
    /**
     * Milliseconds for the scale animations. It is read on each selectTab, so a change applies to
     * later selections.
     */
    private int animDuration = 200;
    /**
     * Only a change between "old focus was a tab" and "new focus is a tab" fires the listener, so
     * moving between tabs fires nothing. Example: focus moving from a tab to an outside view gives
     * had true and has false, so onFocusChange(this, false) is called.
     */
    private final ViewTreeObserver.OnGlobalFocusChangeListener focusWatcher = (oldFocus, newFocus) -> {
        boolean had = isChild(oldFocus);
        boolean has = isChild(newFocus);
        if (had != has && getOnFocusChangeListener() != null) {
            getOnFocusChangeListener().onFocusChange(this, has);
        }
    };

    public TvTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * An inner class so it can reach tabs and selected. Its position is looked up by indexOf on
     * every call.
     */
    public class Tab {
        private final TextView view;

        Tab() {
            view = new TextView(getContext());
            view.setFocusable(true);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setPadding(24, 8, 24, 8);
            // Clicking the tab that is already selected reaches selectTab with the same tab, which
            // reports a reselection.
            view.setOnClickListener(v -> selectTab(getPosition()));
            view.setOnFocusChangeListener((v, hasFocus) -> {
                // Focus selects only a tab that is not yet selected. Since selectTab sets selected
                // before calling requestFocus, that focus change does not select twice.
                if (hasFocus && !isSelected()) {
                    selectTab(getPosition());
                }
            });
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public int getPosition() {
            // Gives -1 until the tab is added with addTab, and selectTab ignores -1.
            return tabs.indexOf(this);
        }

        public boolean isSelected() {
            return selected == this;
        }
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    /** The background of the selected tab. */
    public void setIndicatorDrawable(Drawable indicator) {
        this.indicator = indicator;
        if (selected != null) {
            // Only the current tab takes the new drawable; selectTab clears the others'
            // backgrounds to null.
            selected.view.setBackground(indicator);
        }
    }

    public Tab newTab() {
        return new Tab();
    }

    /**
     * With select false, nothing is selected until selectTab is called, even for the first tab.
     */
    public void addTab(Tab tab, boolean select) {
        tabs.add(tab);
        addView(tab.view);
        if (select) {
            selectTab(tabs.size() - 1);
        }
    }

    public void selectTab(int position) {
        // Out-of-range positions, including -1 from a tab not yet added, are ignored without any
        // callback.
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        Tab tab = tabs.get(position);
        if (tab == selected) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab old = selected;
        // selected changes before requestFocus and before any listener, so focus callbacks and
        // listeners already see the new tab.
        selected = tab;
        if (old != null) {
            old.view.setBackground(null);
            // The old tab shrinks back to 1 while the new one grows to 1.1 over the same duration.
            old.view.animate().scaleX(1f).scaleY(1f).setDuration(animDuration);
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabUnselected(old);
            }
        }
        tab.view.setBackground(indicator);
        tab.view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(animDuration);
        // Focus follows the selection only when it is already inside the row, so a selection made
        // in code does not pull focus in from elsewhere.
        if (hasFocus()) {
            tab.view.requestFocus();
        }
        // onTabUnselected for the old tab always comes before onTabSelected for the new one.
        for (OnTabSelectedListener listener : listeners) {
            listener.onTabSelected(tab);
        }
    }

    public Tab getSelectedTab() {
        return selected;
    }

    public int getSelectedTabPosition() {
        // Gives -1 when nothing is selected.
        return selected == null ? -1 : selected.getPosition();
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // While focus is outside, only the selected tab is offered as a target, so DPAD movement
        // into the row lands on it. Once inside, all tabs are offered so focus can move between
        // them.
        if (!hasFocus() && selected != null) {
            views.add(selected.view);
        } else {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // When nothing is selected or the row is not visible, the default LinearLayout handling
        // applies.
        if (selected != null && getVisibility() == VISIBLE) {
            return selected.view.requestFocus();
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on attach and removed on detach, so the watcher lives only as long as this view
        // tree.
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusWatcher);
        super.onDetachedFromWindow();
    }

    private boolean isChild(View view) {
        // Checks direct children only, and the tabs' TextViews are the children this class adds.
        return view != null && view.getParent() == this;
    }
}
