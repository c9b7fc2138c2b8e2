/*
 * ButterKnife binding for ActivitiesDetailActivity: the constructor looks up each view by id,
 * writes it into the activity's fields and attaches click listeners that call the activity's
 * handlers, and unbind() reverses all of it once. The clickable views are also kept here, because
 * unbind() must reach them to remove listeners that hold the activity.
 */
package com.tv.market.operator.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tv.market.operator.R;

/**
 * Binds ActivitiesDetailActivity's background, gifts, count and buttons and their click handlers,
 * and clears those bindings again.
 */
public class ActivitiesDetailActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that null is how a second unbind is detected.
     */
    private ActivitiesDetailActivity target;
    /**
     * Kept only so unbind() can clear its click listener; the same holds for the four fields
     * below.
     */
    private View firstGiftView;
    private View secondGiftView;
    private View thirdGiftView;
    private View rewardView;
    private View ruleView;

    @UiThread
    public ActivitiesDetailActivity_ViewBinding(final ActivitiesDetailActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws with a message naming the field if the id is missing from
        // the layout or the view has another type.
        target.mActivityBg = Utils.findRequiredViewAsType(source, R.id.activity_bg, "field 'mActivityBg'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.first_gift, "field 'mFirstGift' and method 'onClickFistGift'");
        target.mFirstGift = Utils.castView(view, R.id.first_gift, "field 'mFirstGift'", ImageView.class);
        firstGiftView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables, so a
        // double press calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The handler is called by name, so renaming onClickFistGift in the activity means
                // changing it here too.
                target.onClickFistGift();
            }
        });
        view = Utils.findRequiredView(source, R.id.second_gift, "field 'mSecondGift' and method 'onClickSecondGift'");
        target.mSecondGift = Utils.castView(view, R.id.second_gift, "field 'mSecondGift'", ImageView.class);
        secondGiftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSecondGift();
            }
        });
        view = Utils.findRequiredView(source, R.id.third_gift, "field 'mThirdGift' and method 'onClickThirdGift'");
        target.mThirdGift = Utils.castView(view, R.id.third_gift, "field 'mThirdGift'", ImageView.class);
        thirdGiftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickThirdGift();
            }
        });
        // The count text has no listener, so no view is kept for it.
        target.mTvLotteryNum = Utils.findRequiredViewAsType(source, R.id.lottery_num, "field 'mTvLotteryNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_reward, "field 'mBtnReward' and method 'onClickReward'");
        target.mBtnReward = Utils.castView(view, R.id.btn_reward, "field 'mBtnReward'", Button.class);
        rewardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickReward();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_rule, "field 'mBtnRule' and method 'onClickRule'");
        target.mBtnRule = Utils.castView(view, R.id.btn_rule, "field 'mBtnRule'", Button.class);
        ruleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRule();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ActivitiesDetailActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields drops its references to the views of the old layout.
        target.mActivityBg = null;
        target.mFirstGift = null;
        target.mSecondGift = null;
        target.mThirdGift = null;
        target.mTvLotteryNum = null;
        target.mBtnReward = null;
        target.mBtnRule = null;

        // Removing each listener breaks the reference from view to activity that the anonymous
        // listeners hold through target.
        firstGiftView.setOnClickListener(null);
        firstGiftView = null;
        secondGiftView.setOnClickListener(null);
        secondGiftView = null;
        thirdGiftView.setOnClickListener(null);
        thirdGiftView = null;
        rewardView.setOnClickListener(null);
        rewardView = null;
        ruleView.setOnClickListener(null);
        ruleView = null;
    }
}
