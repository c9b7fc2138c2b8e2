/*
 * Robolectric tests for the lottery activity screen. Each test gets a fresh backend with a VIP
 * authInfo, and tearDown closes the kept screens. The tests cover the login guide for a missing
 * account, the three-gift layout with its rule and reward dialogs, a draw count that falls from 2
 * to 0 with the out-of-draws toast from the backend tip or the screen's default, and a one-gift
 * activity that has ended. The static helpers start, sign in, click and read dialogs, and take no
 * test instance.
 */
package com.tv.market.operator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.MarketBackend;

import com.tv.market.operator.MyApp;
import com.tv.market.operator.R;
import com.tv.market.operator.Waits;
import com.tv.market.operator.entity.UserInfo;
import com.tv.market.operator.view.activities.ActivitiesResultDialog;
import com.tv.market.operator.view.activities.LoginGuideDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesDetailActivityTest {
    private MarketBackend backend;

    @Before
    public void setUp() {
        backend = Waits.backend();
        // Every request in these tests carries this authInfo; the account is set separately by
        // signIn.
        MyApp.getInstance().getRequestParams().put("authInfo", "auth-vip");
    }

    @After
    public void tearDown() {
        Waits.closeScreens();
        backend.stop();
    }

    static void signIn() {
        UserInfo user = new UserInfo();
        // Only the account is filled in; the first test relies on no account being set when it
        // starts the screen.
        user.setAccount("13800000001");
        MyApp.getInstance().setUserInfo(user);
    }

    static ActivitiesDetailActivity start(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitiesDetailActivity.class)
                .putExtra("activities_id", id);
        // setup brings the activity to resumed, and keep registers the controller so tearDown
        // closes it.
        return Waits.keep(Robolectric.buildActivity(ActivitiesDetailActivity.class, intent).setup()).get();
    }

    /** Clicks, then lets the click's debounce end (ButterKnife's one flag for all views). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String dialogText() {
        // Reads the newest dialog, which must contain an R.id.tv_content TextView or this throws.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void withoutAccountTheLoginGuideShowsAndNoDetailIsAsked() {
        ActivitiesDetailActivity activity = start(3);
        // This is checked right after start without waiting, so the guide is already shown when
        // setup returns.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginGuideDialog);

        signIn();
        // Confirming after signing in leads to the detail request. Exactly one activity/detail
        // report shows that none was made while there was no account.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        Waits.until(() -> activity.mBtnRule.getVisibility() == View.VISIBLE);
        assertEquals(1, backend.reports().stream().filter(r -> r.startsWith("activity/detail:")).count());
    }

    @Test
    public void giftsDrawTheCountDownThenToastTheOverrunTipOrDefault() {
        signIn();
        ActivitiesDetailActivity activity = start(3);
        // The draw count is set only after the detail response is applied on the main thread, so
        // the test waits for it before checking the background and the buttons.
        Waits.until(() -> "剩余抽奖次数：2".equals(activity.mTvLotteryNum.getText().toString()));
        assertTrue(activity.mActivityBg.getDrawable() != null);
        for (View view : new View[]{activity.mFirstGift, activity.mSecondGift, activity.mThirdGift,
                activity.mBtnRule, activity.mBtnReward}) {
            assertEquals(View.VISIBLE, view.getVisibility());
        }

        click(activity.mBtnRule);
        assertEquals("每位用户每天可抽奖2次，奖品将发放到您的账户。", dialogText());
        click(activity.mBtnReward);
        // The reward text comes from a backend reply, so it is polled rather than read right after
        // the click.
        Waits.until(() -> dialogText().equals("7天会员  2026-01-02\n"));

        // Each draw opens a result dialog and lowers the count by one: the second gift takes it
        // from 2 to 1, the third from 1 to 0.
        click(activity.mSecondGift);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ActivitiesResultDialog);
        Waits.until(() -> "剩余抽奖次数：1".equals(activity.mTvLotteryNum.getText().toString()));
        click(activity.mThirdGift);
        Waits.until(() -> "剩余抽奖次数：0".equals(activity.mTvLotteryNum.getText().toString()));
        click(activity.mFirstGift);
        // With 0 left, the click does not draw. The toast shows the activity's overrunTimesTips,
        // as the removal below shows.
        assertEquals("今日抽奖次数已用完，明天再来吧", ShadowToast.getTextOfLatestToast());

        // The edit changes the backend data for later detail responses, so a new screen for id 3
        // has no tip and toasts the default text.
        backend.data().getJSONObject("activityDetails").getJSONObject("3").remove("overrunTimesTips");
        ActivitiesDetailActivity again = start(3);
        Waits.until(() -> "剩余抽奖次数：0".equals(again.mTvLotteryNum.getText().toString()));
        click(again.mFirstGift);
        assertEquals("抽奖次数已用完", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneGiftInTheMiddleAndAnEndedActivityToastsThatItEnded() {
        signIn();
        ActivitiesDetailActivity activity = start(4);
        Waits.until(() -> activity.mBtnRule.getVisibility() == View.VISIBLE);
        // With one gift only the middle slot is shown; the outer two are INVISIBLE, so they keep
        // their layout space.
        assertEquals(View.INVISIBLE, activity.mFirstGift.getVisibility());
        assertEquals(View.VISIBLE, activity.mSecondGift.getVisibility());
        assertEquals(View.INVISIBLE, activity.mThirdGift.getVisibility());
        // The click is repeated inside the poll because the ended state is known only after a
        // backend reply; click idles the looper after each press.
        Waits.until(() -> {
            click(activity.mSecondGift);
            return "活动已结束".equals(ShadowToast.getTextOfLatestToast());
        });
    }
}
