/*
 * Connects a MyActivitiesActivity to its inflated views. The constructor looks up the reward
 * button and the activity list under the given root and stores them in the activity's fields. It
 * also routes clicks on the button to onClickReward. unbind() undoes all of this exactly once. The
 * binding keeps its own reference to the button view so that it can detach the listener after the
 * activity's fields are cleared.
 */
package com.tv.market.operator.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.tv.market.operator.R;

/**
 * Binds MyActivitiesActivity's reward button (and its click handler) and list, and clears those
 * bindings again.
 */
public class MyActivitiesActivity_ViewBinding implements Unbinder {
    private MyActivitiesActivity target;
    /**
     * Held apart from target.rewardButton so that unbind can still reach the view to clear its
     * click listener after that field is nulled.
     */
    private View rewardView;

    @UiThread
    public MyActivitiesActivity_ViewBinding(final MyActivitiesActivity target, View source) {
        this.target = target;
        View view;
        // Utils.findRequiredView throws if R.id.reward is absent under source, and the description
        // text names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.reward, "field 'rewardButton' and method 'onClickReward'");
        target.rewardButton = Utils.castView(view, R.id.reward, "field 'rewardButton'", Button.class);
        rewardView = view;
        // The debouncing listener collapses rapid repeat clicks into one call of onClickReward.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickReward();
            }
        });
        target.tvRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_activity, "field 'tvRecyclerView'", TvRecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MyActivitiesActivity target = this.target;
        // target doubles as the "still bound" flag, so a second unbind throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rewardButton = null;
        target.tvRecyclerView = null;

        // Clearing the listener drops the anonymous class's reference to the activity, which it
        // captured through the final target parameter.
        rewardView.setOnClickListener(null);
        rewardView = null;
    }
}
