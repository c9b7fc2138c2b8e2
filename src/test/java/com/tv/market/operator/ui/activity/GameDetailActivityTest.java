/*
 * Robolectric tests for the game detail screen and the ways into it. The backend is built in a
 * field initializer, so JUnit makes a fresh one for every test method. tearDown closes screens,
 * stops the backend and resets RxJava's scheduler hooks. start waits until either the name is
 * filled or an ErrorView is the container's last child, so it returns loaded and failed screens
 * alike. nextStarted polls the application for the next started intent.
 */
package com.tv.market.operator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.MarketBackend;

import cn.jzvd.Jzvd;

import com.tv.market.operator.MyApp;
import com.tv.market.operator.R;
import com.tv.market.operator.Waits;
import com.tv.market.operator.entity.UserInfo;
import com.tv.market.operator.ui.fragment.HotFragment;
import com.tv.market.operator.view.ErrorView;
import com.tv.market.operator.view.dialog.block.BlockDialog;
import com.tv.market.operator.view.dialog.block.Strategy;
import com.yao.mybaselib.event.MessageEvent;
import com.yao.mybaselib.util.EventBusUtil;
import com.yao.mybaselib.util.JsonUtil;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameDetailActivityTest {
    private final MarketBackend backend = Waits.backend();

    @After
    public void tearDown() {
        Waits.closeScreens();
        backend.stop();
        RxJavaPlugins.reset();
    }

    private void signIn(String authInfo) {
        MyApp.getInstance().getRequestParams().put("authInfo", authInfo);
        // A null authInfo also clears the user. Otherwise the user is parsed from the backend's
        // users map under the same key, so the request parameter and the cached user agree.
        MyApp.getInstance().setUserInfo(authInfo == null ? null
                : JsonUtil.fromJson(backend.data().getJSONObject("users").getString(authInfo), UserInfo.class));
    }

    private GameDetailActivity start(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
                .putExtra("key_resource_id", id);
        GameDetailActivity activity = Waits.keep(Robolectric.buildActivity(GameDetailActivity.class, intent).setup()).get();
        // The last child is the newest one added, which is where a failed load puts its ErrorView;
        // with no children getChildAt(-1) gives null and polling continues.
        Waits.until(() -> activity.tvGameName.length() > 0 || activity.rlContainer.getChildAt(activity.rlContainer.getChildCount() - 1) instanceof ErrorView);
        return activity;
    }

    private static Intent nextStarted() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so consecutive calls see
        // consecutive starts and an intent is never seen twice.
        Waits.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void showsGameWithPreviewItemAndOpensScreenshotAndGuideViewers() {
        GameDetailActivity activity = start(101);
        assertEquals("赛车王", activity.tvGameName.getText().toString());
        assertEquals("街道竞速，双人对战。", activity.tvGameIntro.getText().toString());
        assertEquals("类型：竞速　12800人玩过", activity.tvGameParams.getText().toString());
        assertEquals(View.GONE, activity.ivVipSub.getVisibility());
        assertEquals(View.GONE, activity.tvGameControlType01.getVisibility());
        assertEquals(View.VISIBLE, activity.tvGameControlType02.getVisibility());
        // Four items: the video preview at position 0 and three screenshots. The screenshot at
        // adapter position 2 is therefore index 1 in the viewer's list of 3.
        assertEquals(4, activity.rvGameScreenshot.getAdapter().getItemCount());
        assertTrue(activity.rvGameScreenshot.getChildAt(0) instanceof Jzvd);
        activity.rvGameScreenshot.getChildAt(0).performClick(); // the preview is no screenshot
        // Clicking the preview starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Only laid-out items have view holders, so the list is scrolled and polled until position
        // 2 is bound.
        activity.rvGameScreenshot.scrollToPosition(2);
        Waits.until(() -> activity.rvGameScreenshot.findViewHolderForAdapterPosition(2) != null);
        activity.rvGameScreenshot.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent viewer = nextStarted();
        assertEquals(ImgBannerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("key_screenshot_index", -1));
        assertEquals(3, viewer.getStringArrayListExtra("key_screenshot_list").size());

        activity.btnPlayerGuide.performClick();
        // The player guide opens the same viewer with a single image URL under the backend's base
        // URL.
        assertEquals(backend.url() + "files/activity.png",
                nextStarted().getStringArrayListExtra("key_screenshot_list").get(0));
    }

    @Test
    public void playNeedsUserAndVipForVipGameAndTimeLeft() {
        // With no user, play on the VIP game only toasts a login request.
        signIn(null);
        GameDetailActivity vipGame = start(102);
        assertEquals(View.VISIBLE, vipGame.ivVipSub.getVisibility());
        vipGame.rlPlayNow.performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        signIn("auth-free");
        // A condition that is already true still runs one looper pass, so the work posted after
        // sign-in has run before the next click.
        Waits.until(() -> true);
        vipGame.rlPlayNow.performClick();
        // A free user on the VIP game gets a BlockDialog whose finish type is VIP_GAME.
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof BlockDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Strategy.VIP_GAME.getValue(), ((BlockDialog) ShadowDialog.getLatestDialog()).getFinishType());

        // With the free user's play time set to 0, play on the non-VIP game must end in TIME_OVER.
        // The four-player button goes through the same check, and the dialog is polled because the
        // check needs a backend reply.
        backend.data().getJSONObject("playTimes").put("auth-free", 0);
        start(101).btnPlayerFour.performClick();
        Waits.until(() -> ((BlockDialog) ShadowDialog.getLatestDialog()).getFinishType() == Strategy.TIME_OVER.getValue());
    }

    @Test
    public void vipDialogPayOpensThePayPageAndItsRetryFindsThePaidOrder() {
        signIn("auth-free");
        start(102).rlPlayNow.performClick();
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof BlockDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.block_pay).performClick();
        Intent pay = nextStarted();
        // The extra named CloudGameActivity holds GameDetailActivity here, so the pay page knows
        // it was opened from the detail screen.
        assertEquals("GameDetailActivity", pay.getStringExtra("CloudGameActivity"));
        String orderNo = pay.getStringExtra("key_order_id");

        EventBusUtil.post(new MessageEvent(20, orderNo)); // the pay page's success, not from a game
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        backend.markPaid(orderNo);
        // The negative button rechecks the order; now that it is paid, a report naming the order
        // reaches the backend.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Waits.until(() -> backend.reports().contains("A0522,1,," + orderNo));
    }

    @Test
    public void backFromADeepLinkOpensHome() {
        // The detail is started with the deep-link action rather than a plain intent, and back
        // must then start MainActivity.
        GameDetailActivity activity = Waits.keep(Robolectric.buildActivity(GameDetailActivity.class,
                new Intent("com.tv.game.ACTION_DEEP_LINK").setClass(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
                        .putExtra("key_resource_id", 101)).setup()).get();
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void playWithTimeLeftStartsCloudGameSingleAndFourScreen() {
        signIn("auth-free");
        GameDetailActivity activity = start(101);
        // Both buttons must start CloudGameActivity with the same extras, including user type 4
        // and 1800000 ms, thirty minutes, of play time.
        for (View button : new View[]{activity.rlPlayNow, activity.btnPlayerFour}) {
            button.performClick();
            Intent game = nextStarted();
            assertEquals(CloudGameActivity.class.getName(), game.getComponent().getClassName());
            assertEquals("com.game.racing", game.getStringExtra("key_game_package_name"));
            assertEquals("101", game.getStringExtra("key_game_id"));
            assertEquals(1800000L, game.getLongExtra("key_play_time", 0));
            assertEquals(4, game.getIntExtra("key_user_type", 0));
            assertEquals("赛车王", game.getStringExtra("key_game_name"));
        }
    }

    @Test
    public void homeAndTopicGamesOpenTheirDetail() {
        MainActivity home = Waits.keep(Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup()).get();
        View[] game = new View[1];
        // Polls the home fragments until a HotFragment's view has a touchable. The first touchable
        // is taken as the first game and stored in the array for the click.
        Waits.until(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(page -> page instanceof HotFragment
                && page.getView() != null && !page.getView().getTouchables().isEmpty()
                && (game[0] = page.getView().getTouchables().get(0)) != null));
        game[0].performClick();
        Intent detail = nextStarted();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("key_resource_id", 0));
        // In both entry paths the tab position is passed as the string "2", not as an int.
        assertEquals("2", detail.getStringExtra("key_tabPos_id"));

        // Reuses SubjectActivityTest's helpers to open topic 201. The game at position 1 there is
        // resource 102, and its detail also receives the topic id.
        RecyclerView games = SubjectActivityTest.page(SubjectActivityTest.start(201)).getView().findViewById(R.id.rv_subject_games);
        Waits.until(() -> games.findViewHolderForAdapterPosition(1) != null);
        games.findViewHolderForAdapterPosition(1).itemView.performClick();
        detail = nextStarted();
        assertEquals(102, detail.getIntExtra("key_resource_id", 0));
        assertEquals(201, detail.getIntExtra("key_topic_id", 0));
        assertEquals("2", detail.getStringExtra("key_tabPos_id"));
    }

    @Test
    public void failedDetailShowsErrorViewAndRetryLoadsIt() {
        // Removing game 101 makes the detail request fail; the removed value is kept so it can be
        // put back.
        Object game = backend.data().getJSONObject("games").remove("101");
        GameDetailActivity activity = start(101);
        ErrorView errorView = (ErrorView) activity.rlContainer.getChildAt(activity.rlContainer.getChildCount() - 1);

        backend.data().getJSONObject("games").put("101", game);
        // After a successful reload the ErrorView is detached from its parent.
        errorView.onRetry();
        Waits.until(() -> activity.tvGameName.length() > 0);
        assertNull(errorView.getParent());
    }

    @Test
    public void event25CountsDownFiveSecondsOnThePlayButton() {
        TestScheduler clock = new TestScheduler();
        // The computation scheduler is replaced with a TestScheduler, so the countdown's timer
        // moves only when the test advances it; RxJavaPlugins.reset in tearDown undoes this.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        GameDetailActivity activity = start(101);

        EventBusUtil.post(new MessageEvent(25, null));
        // triggerActions runs what is due at time zero, which shows 5 without advancing the clock.
        clock.triggerActions();
        Waits.until(() -> "5".equals(activity.tvCountDown.getText().toString()));
        assertEquals(View.VISIBLE, activity.llCountTimer.getVisibility());
        assertEquals(View.INVISIBLE, activity.btnPlayNow.getVisibility());

        // Four seconds take the count from 5 to 1 with the timer still shown. One more second ends
        // it, hides the timer and brings the play button back.
        clock.advanceTimeBy(4, TimeUnit.SECONDS);
        Waits.until(() -> "1".equals(activity.tvCountDown.getText().toString()));
        assertEquals(View.VISIBLE, activity.llCountTimer.getVisibility());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        Waits.until(() -> activity.llCountTimer.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.btnPlayNow.getVisibility());
    }
}
