/*
 * ButterKnife binding for ImgBannerActivity: writes its image view and two arrow pairs, each a
 * container and an icon, into the activity's fields, with no click handlers, and unbind() clears
 * them once.
 */
package com.tv.market.operator.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tv.market.operator.R;

/**
 * Binds ImgBannerActivity's image and arrow views and clears those bindings again.
 */
public class ImgBannerActivity_ViewBinding implements Unbinder {
    private ImgBannerActivity target;

    @UiThread
    public ImgBannerActivity_ViewBinding(ImgBannerActivity target, View source) {
        this.target = target;
        // Each lookup throws if its id is missing from source or the view is of another type.
        target.mIvImgDetail = Utils.findRequiredViewAsType(source, R.id.iv_img_detail, "field 'mIvImgDetail'", ImageView.class);
        target.rlArrowLeft = Utils.findRequiredViewAsType(source, R.id.rl_arrow_left, "field 'rlArrowLeft'", RelativeLayout.class);
        target.mIvArrowLeft = Utils.findRequiredViewAsType(source, R.id.iv_arrow_left, "field 'mIvArrowLeft'", ImageView.class);
        target.rlArrowRight = Utils.findRequiredViewAsType(source, R.id.rl_arrow_right, "field 'rlArrowRight'", RelativeLayout.class);
        target.mIvArrowRight = Utils.findRequiredViewAsType(source, R.id.iv_arrow_right, "field 'mIvArrowRight'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ImgBannerActivity target = this.target;
        // A null target means unbind already ran; a second call throws rather than passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity keeps no references to the old views.
        target.mIvImgDetail = null;
        target.rlArrowLeft = null;
        target.mIvArrowLeft = null;
        target.rlArrowRight = null;
        target.mIvArrowRight = null;
    }
}
