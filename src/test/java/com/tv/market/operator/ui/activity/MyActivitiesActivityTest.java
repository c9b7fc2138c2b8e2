package com.tv.market.operator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import backend.MarketBackend;

import com.tv.market.operator.MyApp;
import com.tv.market.operator.R;
import com.tv.market.operator.Waits;
import com.tv.market.operator.entity.ActivitiesPushBean;
import com.tv.market.operator.service.OperatorRequests;
import com.tv.market.operator.view.activities.ActivitiesManager;
import com.tv.market.operator.view.activities.MyRewardDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp")
public class MyActivitiesActivityTest {
    private final MarketBackend backend = Waits.backend();

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void listsByStatusEndedToastsOtherOpensDetailRewardShowsAllPrizes() {
        MyApp.getInstance().getRequestParams().put("authInfo", "auth-vip");
        OperatorRequests.getInstance().getActivityPushList(0);
        Waits.until(() -> ActivitiesManager.getActivities(0) != null);
        List<ActivitiesPushBean> unsorted = ActivitiesManager.getActivities(0);
        Collections.reverse(unsorted);
        ActivitiesManager.setActivities(0, unsorted.toArray(new ActivitiesPushBean[0]));

        MyActivitiesActivity activity = Robolectric.buildActivity(MyActivitiesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyActivitiesActivity.class)).setup().get();
        Waits.until(() -> activity.tvRecyclerView.findViewHolderForAdapterPosition(1) != null);
        TextView first = activity.tvRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name);
        assertEquals("新年抽奖", first.getText().toString());

        activity.tvRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("活动已结束", ShadowToast.getTextOfLatestToast());
        activity.tvRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivitiesDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("activities_id", -1));
        assertEquals(unsorted.get(1).getActivityEndDate().getTime(), detail.getLongExtra("activities_expiry_Date", 0));
        assertEquals(0, detail.getIntExtra("activities_from_type", -1));

        ActivitiesDetailActivityTest.click(activity.rewardButton);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyRewardDialog);
        Waits.until(() -> ActivitiesDetailActivityTest.dialogText().equals("7天会员  2026-01-02\n游戏时长60分钟  2020-08-01\n"));
    }
}
