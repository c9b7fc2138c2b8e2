/*
 * Horizontal, right-aligned bar built in code, with its children in this order: activity button,
 * VIP text, user text. refresh reads the user from MyApp, while setVipStatus stores an override
 * that refresh keeps using until reload resets it to -1. reload also picks the type-2 activity
 * from the init bean and shows or hides the button to match. Every refresh fades the whole bar in
 * unless setShowAnim(false) was called first; the refresh in the constructor always fades.
 */
package com.tv.market.operator.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tv.market.operator.MyApp;
import com.tv.market.operator.R;
import com.tv.market.operator.entity.InitBean;
import com.tv.market.operator.entity.UserInfo;
import com.tv.market.operator.view.activities.ActivitiesManager;

/**
 * The top bar: the signed-in user, the VIP state and, once given, a button for the status-bar
 * (type 2) activity. A status set through setVipStatus wins over the user's isVip.
 */
public class StatusBar extends LinearLayout {
    private final TextView mTvUser;
    private final TextView mTvVip;
    private final Button mBtnActivity;
    private InitBean.ActivityInfoBean activity;
    /**
     * -1 means no override, so refresh falls back to the user's isVip.
     */
    private int vipStatus = -1;
    private boolean showAnim = true;

    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        mBtnActivity = new Button(context);
        mBtnActivity.setText(R.string.status_bar_activity);
        mBtnActivity.setVisibility(GONE);
        // The button only shows when the activity is non-null, so a click always has an activity
        // whose id and type it opens.
        mBtnActivity.setOnClickListener(v -> ActivitiesManager.openDetail(activity.getActivityId(), activity.getType()));
        addView(mBtnActivity);
        mTvVip = newText(context);
        mTvUser = newText(context);
        refresh();
    }

    private TextView newText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setPadding(16, 0, 16, 0);
        addView(text);
        return text;
    }

    /** Shows the user again as MyApp holds it, animated unless setShowAnim(false). */
    public void refresh() {
        MyApp app = MyApp.getInstance();
        UserInfo user = app == null ? null : app.getUserInfo();
        if (user == null || user.getAccount() == null) {
            mTvUser.setText(R.string.status_bar_not_login);
        } else {
            mTvUser.setText(user.getAccount());
        }
        // Example: with the override at -1 and a user with isVip 1, the bar shows VIP; after
        // setVipStatus(0), the same user shows not VIP. Without a user, the state is 0.
        int vip = vipStatus >= 0 ? vipStatus : user == null ? 0 : user.getIsVip();
        mTvVip.setText(vip == 1 ? R.string.status_bar_vip : R.string.status_bar_not_vip);
        if (showAnim) {
            AlphaAnimation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(300);
            startAnimation(fade);
        }
    }

    /** Events 21/22/23: 1 is VIP, 0 is not; shown at once. */
    public StatusBar setVipStatus(int status) {
        vipStatus = status;
        // A negative status shows not VIP right away but is not kept as an override, so the next
        // refresh shows the user's own state again.
        mTvVip.setText(status == 1 ? R.string.status_bar_vip : R.string.status_bar_not_vip);
        return this;
    }

    public StatusBar setShowAnim(boolean showAnim) {
        this.showAnim = showAnim;
        return this;
    }

    public void setBarVisibility(int visibility) {
        setVisibility(visibility);
    }

    public void release() {
        // Stops any fade still running from refresh.
        clearAnimation();
    }

    public void showActivity(InitBean.ActivityInfoBean activity) {
        this.activity = activity;
        mBtnActivity.setVisibility(activity == null ? GONE : VISIBLE);
    }

    /** Starts over from the app's state: the user's own VIP state and the init bean's type-2 activity. */
    public void reload() {
        vipStatus = -1;
        InitBean.ActivityInfoBean found = null;
        InitBean initBean = MyApp.getInstance().getInitBean();
        if (initBean != null && initBean.getActivityInfo() != null) {
            for (InitBean.ActivityInfoBean bean : initBean.getActivityInfo()) {
                if (bean != null && bean.getType() == 2) {
                    // There is no break, so when several type-2 entries exist the last one wins.
                    found = bean;
                }
            }
        }
        showActivity(found);
        refresh();
    }

    /** Moves focus into the bar (to the activity button when it shows). */
    public void takeFocus() {
        // When the button is hidden, the bar takes no focus.
        if (mBtnActivity.getVisibility() == VISIBLE) {
            mBtnActivity.requestFocus();
        }
    }
}
