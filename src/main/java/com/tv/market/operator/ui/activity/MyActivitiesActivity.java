/*
 * Shows the activity list from ActivitiesManager in a TV recycler view, sorted by status, and
 * opens a detail screen for any activity that has not ended. initData builds the list once. The
 * same sorted list backs both the adapter and the click listener, so a clicked position maps
 * straight to its bean. The reward button opens MyRewardDialog, and no presenter is created.
 */
package com.tv.market.operator.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.tv.market.operator.R;
import com.tv.market.operator.adapter.MyActivityAdapter;
import com.tv.market.operator.base.MyBaseActivity;
import com.tv.market.operator.entity.ActivitiesPushBean;
import com.tv.market.operator.util.EventReporter;
import com.tv.market.operator.util.ViewAnimUtil;
import com.tv.market.operator.view.activities.ActivitiesManager;
import com.tv.market.operator.view.activities.MyRewardDialog;
import com.yao.mybaselib.mvp.BasePresenter;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MyActivitiesActivity extends MyBaseActivity {

    @BindView(R.id.reward)
    Button rewardButton;
    @BindView(R.id.rv_activity)
    TvRecyclerView tvRecyclerView;

    /**
     * Created in setupActivityList only when there is at least one activity; it stays null
     * otherwise.
     */
    private MyActivityAdapter activityAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_activities;
    }

    @Override
    protected void readArguments(Bundle bundle) {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        setupActivityList();
    }

    @OnClick(R.id.reward)
    void onClickReward() {
        new MyRewardDialog(this).show();
    }

    private void setupActivityList() {
        // ActivitiesManager.getActivities(0) supplies the list; a null or empty result leaves the
        // recycler view with no adapter and no listener.
        final List<ActivitiesPushBean> activities = ActivitiesManager.getActivities(0);

        // To ensure that the activities are sorted by status.

        if (activities == null || activities.isEmpty()) return;
        // Sorts in place in ascending order of getActivityStatus through compareTo, so lower
        // status values come first. This must happen before the adapter and the click listener
        // read positions from the list.
        Collections.sort(activities, new Comparator<ActivitiesPushBean>() {
            @Override
            public int compare(ActivitiesPushBean o1, ActivitiesPushBean o2) {
                return compareByStatus(o1, o2);
            }

            public int compareByStatus(ActivitiesPushBean o1, ActivitiesPushBean o2) {
                return o1.getActivityStatus().compareTo(o2.getActivityStatus());
            }
        });

        tvRecyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // Pre-selection undoes the focus look by scaling back to 1.0 and hiding the icon
                // background; onItemSelected applies 1.1 and shows it again.
                ViewAnimUtil.scaleView(itemView, 1.0f);
                itemView.findViewById(R.id.iv_icon_bg).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                ViewAnimUtil.scaleView(itemView, 1.1f);
                itemView.findViewById(R.id.iv_icon_bg).setVisibility(View.VISIBLE);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                ActivitiesPushBean activitiesPushBean = activities.get(position);
                // Status 2 stops here with a toast; any other status reports the event and opens
                // ActivitiesDetailActivity.
                if (activitiesPushBean.getActivityStatus() == 2) {
                    ToastUtils.showShort(StringUtils.getString(R.string.activity_is_end));
                } else {
                    EventReporter.report("A1501", "1", "", "0");
                    Bundle bundle = new Bundle();
                    bundle.putInt("activities_id", activitiesPushBean.getId());
                    // The expiry extra is only added when an end date exists, so the detail screen
                    // can receive the bundle without it.
                    Date endDate = activitiesPushBean.getActivityEndDate();
                    if (endDate != null) {
                        bundle.putLong("activities_expiry_Date", endDate.getTime());
                    }
                    // From-type 0 marks this list as the source; the deep link in WelcomeActivity
                    // sends 4 to the same screen.
                    bundle.putInt("activities_from_type", 0);
                    com.blankj.utilcode.util.ActivityUtils.startActivity(bundle, ActivitiesDetailActivity.class);
                }
            }
        });
        activityAdapter = new MyActivityAdapter(R.layout.item_my_activity, activities);

        // Both spacings are 52 dp converted to pixels for the current screen density.
        tvRecyclerView.setSpacingWithMargins(SizeUtils.dp2px(52f), SizeUtils.dp2px(52f));
        tvRecyclerView.setAdapter(activityAdapter);
        // Focuses the first item, which after sorting has the lowest status.
        tvRecyclerView.setSelection(0);
    }
}
