/*
 * Connects MainActivity's annotated view fields to the inflated layout and clears them again. The
 * constructor looks up each view by id with the expected type and assigns it to the target, and
 * unbind nulls the same fields.
 */
package com.tv.market.operator.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tv.market.operator.R;
import com.tv.market.operator.view.StatusBar;
import com.tv.market.operator.view.tablayout.TvTabLayout;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing view or a view of another type fails here, and the
        // field name in the string goes into the error message.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TvTabLayout.class);
        target.mBtnTab = Utils.findRequiredViewAsType(source, R.id.btn_tab, "field 'mBtnTab'", TextView.class);
        target.mStatusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'mStatusBar'", StatusBar.class);
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mBtnTab = null;
        target.mStatusBar = null;
        target.mIvBg = null;
        target.rlContainer = null;
    }
}
