/*
 * Binds the page container, status bar and root layout of a SubjectActivity to views found under
 * the given root. unbind() nulls those fields again and may be called only once.
 */
package com.tv.market.operator.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tv.market.operator.R;
import com.tv.market.operator.view.StatusBar;

/**
 * Binds SubjectActivity's page container, status bar and root, and clears that binding again.
 */
public class SubjectActivity_ViewBinding implements Unbinder {
    private SubjectActivity target;

    @UiThread
    public SubjectActivity_ViewBinding(SubjectActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view is not of the requested class, so a
        // layout change surfaces at bind time rather than as a later null.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
        target.mStatusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'mStatusBar'", StatusBar.class);
        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SubjectActivity target = this.target;
        // this.target is nulled first, which makes a repeated unbind fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.mStatusBar = null;
        target.rlContainer = null;
    }
}
