/*
 * Checks MyActivitiesActivity's list of activities and the other screens that open an activity's
 * details. The first test fetches the type 0 list, stores it back reversed so the screen must do
 * its own ordering, then checks the first row, the toast for an ended activity, the detail
 * intent's extras and the reward dialog's text. The second test starts MainActivity and opens the
 * detail from the home popup, the status bar and the mine page. opensDetail checks each started
 * intent's target class, activity id and from-type. Screens kept with Waits.keep are closed by
 * Waits.closeScreens in tearDown before the backend stops.
 */
package com.tv.market.operator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import backend.MarketBackend;

import com.blankj.utilcode.util.SPUtils;
import com.tv.market.operator.MyApp;
import com.tv.market.operator.R;
import com.tv.market.operator.Waits;
import com.tv.market.operator.entity.ActivitiesPushBean;
import com.tv.market.operator.service.OperatorRequests;
import com.tv.market.operator.view.activities.ActivitiesManager;
import com.tv.market.operator.view.activities.MyRewardDialog;
import com.yao.mybaselib.util.JsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every test here runs with a 960x540 dp screen configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp")
public class MyActivitiesActivityTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own backend.
     */
    private final MarketBackend backend = Waits.backend();

    @Before
    public void setUp() {
        MyApp.getInstance().getRequestParams().put("authInfo", "auth-vip");
        // Clears the cached type 0 list so the first test's wait sees only its own fetch.
        ActivitiesManager.setActivities(0, null);
    }

    @After
    public void tearDown() {
        Waits.closeScreens();
        backend.stop();
    }

    @Test
    public void listsByStatusEndedToastsOtherOpensDetailRewardShowsAllPrizes() {
        OperatorRequests.getInstance().getActivityPushList(0);
        Waits.until(() -> ActivitiesManager.getActivities(0) != null);
        List<ActivitiesPushBean> unsorted = ActivitiesManager.getActivities(0);
        Collections.reverse(unsorted);
        // The list read from getActivities is written back as an array in reverse, so any order
        // the screen shows comes from its own sorting, not from the backend's order.
        ActivitiesManager.setActivities(0, unsorted.toArray(new ActivitiesPushBean[0]));

        MyActivitiesActivity activity = Waits.keep(Robolectric.buildActivity(MyActivitiesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyActivitiesActivity.class)).setup()).get();
        // Waits until both rows are bound; position 1 is the last row needed.
        Waits.until(() -> activity.tvRecyclerView.findViewHolderForAdapterPosition(1) != null);
        TextView first = activity.tvRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name);
        assertEquals("新年抽奖", first.getText().toString());

        // Row 1 is the ended activity, so its click only toasts and starts no detail.
        activity.tvRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("活动已结束", ShadowToast.getTextOfLatestToast());
        activity.tvRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // peek leaves the intent queued, so opensDetail can still take it next.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // The row shown first is the second entry of the reversed list, so sorting moved it to the
        // top and its end date travels as the expiry extra.
        assertEquals(unsorted.get(1).getActivityEndDate().getTime(), detail.getLongExtra("activities_expiry_Date", 0));
        // From the list screen the detail opens for activity 3 with from-type 0.
        opensDetail(3, 0);

        ActivitiesDetailActivityTest.click(activity.rewardButton);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyRewardDialog);
        // The prizes load asynchronously; each appears on its own line with its date, and the text
        // must match in full.
        Waits.until(() -> ActivitiesDetailActivityTest.dialogText().equals("7天会员  2026-01-02\n游戏时长60分钟  2020-08-01\n"));
    }

    private static void opensDetail(int id, int fromType) {
        // getNextStartedActivity removes the intent from the queue, so each call checks the next
        // started screen.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivitiesDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getIntExtra("activities_id", -1));
        assertEquals(fromType, detail.getIntExtra("activities_from_type", -1));
    }

    @Test
    public void homePopupStatusBarAndMinePageOpenTheActivityScreens() {
        // A stored init bean makes the type 1 popup appear once the guide goes.
        SPUtils.getInstance().put("key_init_bean", JsonUtil.toJson(backend.data().get("init")));
        MainActivity main = Waits.keep(Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup()).get();
        // DPAD_CENTER dismisses the guide; the popup's picture then opens the detail with
        // from-type 1.
        main.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_picture).performClick();
        opensDetail(3, 1);

        ArrayList<View> button = new ArrayList<>();
        // The status bar's activity button is found by its text, and it opens the detail with
        // from-type 2.
        main.mStatusBar.findViewsWithText(button, "活动", View.FIND_VIEWS_WITH_TEXT);
        button.get(0).performClick();
        opensDetail(3, 2);

        main.mTabLayout.selectTab(0);
        // The mine page's button and the cached type 0 list must both be ready before the click.
        Waits.until(() -> main.findViewById(R.id.btn_my_activities) != null && ActivitiesManager.getActivities(0) != null);
        main.findViewById(R.id.btn_my_activities).performClick();
        assertEquals(MyActivitiesActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
