/*
 * Runs MainActivity against a local MarketBackend and checks the tab pages, the single-tab layout,
 * the error view and its retry, and which dialogs show at start and on Back. setUp starts the
 * backend, sets the authInfo request parameter and clears the cached activity lists for types 1 to
 * 3, so state left in ActivitiesManager by another test does not leak in. start builds the
 * activity and keeps its controller, so tearDown can pause, stop and destroy it before stopping
 * the backend. The helpers read the visible page, its item names, the latest dialog and the guide,
 * and tests poll them through Waits.until.
 */
package com.tv.market.operator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import backend.MarketBackend;

import com.blankj.utilcode.util.SPUtils;
import com.tv.market.operator.MyApp;
import com.tv.market.operator.R;
import com.tv.market.operator.Waits;
import com.tv.market.operator.service.OperatorRequests;
import com.tv.market.operator.ui.fragment.HotFragment;
import com.tv.market.operator.ui.fragment.MineFragment;
import com.tv.market.operator.view.ErrorView;
import com.tv.market.operator.view.activities.ActivitiesGuideDialog;
import com.tv.market.operator.view.activities.ActivitiesManager;
import com.tv.market.operator.view.dialog.ActivityPopupDialog;
import com.tv.market.operator.view.dialog.ForceUpdateDialog;
import com.tv.market.operator.view.dialog.PromoDialog;
import com.yao.mybaselib.util.JsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Not final: the error-view test replaces it with a fresh backend before retrying.
     */
    private MarketBackend backend;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        backend = Waits.backend();
        MyApp.getInstance().getRequestParams().put("authInfo", "auth-vip");
        for (int type = 1; type <= 3; type++) {
            ActivitiesManager.setActivities(type, null);
        }
    }

    @After
    public void tearDown() {
        // controller is set only by start, so every test must call start or this line throws.
        controller.pause().stop().destroy();
        // Stops whichever backend is current, including the one created for the retry.
        backend.stop();
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        return controller.get();
    }

    /**
     * Tab pages are fragments in R.id.content; the first one that is not hidden is taken as the
     * page on screen. Returns null while none is attached, which the callers' instanceof checks
     * treat as false.
     */
    private static Fragment shown(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.content && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    private static List<String> names(Fragment fragment) {
        List<String> names = new ArrayList<>();
        // Idles the main looper for 50 ms of virtual time first, so pending layout and list
        // binding run before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View list = fragment.getView();
        // Every touchable view in the page is taken as a game item and must contain a tv_name
        // TextView. A page with no view yet yields an empty list, so the wait keeps polling.
        for (View item : list == null ? new ArrayList<View>() : list.getTouchables()) {
            names.add(((TextView) item.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static boolean showing(Class<? extends Dialog> type) {
        // Only the most recent dialog is checked, so an older dialog still showing does not count.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return type.isInstance(dialog) && dialog.isShowing();
    }

    private static boolean guideShowing(MainActivity activity) {
        ArrayList<View> found = new ArrayList<>();
        // The guide is detected by its tip text appearing anywhere in the decor view.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(R.string.guide_main_tip),
                View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static void press(MainActivity activity, int keyCode) {
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void tabsGiveMinePageThenHotPagesOfTheirOwnTabIds() {
        MainActivity activity = start();

        // The default tab is a HotFragment listing the two names the backend serves for its tab
        // id; the wait retries until the list has loaded.
        Waits.until(() -> shown(activity) instanceof HotFragment
                && names(shown(activity)).equals(Arrays.asList("赛车王", "经典合集")));
        assertEquals(View.GONE, activity.mBtnTab.getVisibility());

        // Tab 2 is a second HotFragment showing its own single game, which proves each hot page
        // asks with its own tab id. Tab 0 is the mine page.
        activity.mTabLayout.selectTab(2);
        Waits.until(() -> names(shown(activity)).equals(Arrays.asList("格斗之夜")));

        activity.mTabLayout.selectTab(0);
        Waits.until(() -> shown(activity) instanceof MineFragment);
    }

    @Test
    public void oneTabShowsTheButtonWithTheMinePage() {
        // Trims the backend's tab list to its first entry before start, so the activity receives
        // exactly one tab.
        backend.data().put("tabs", backend.data().getJSONArray("tabs").subList(0, 1));
        MainActivity activity = start();

        Waits.until(() -> shown(activity) instanceof MineFragment);
        assertEquals(View.VISIBLE, activity.mBtnTab.getVisibility());
        assertEquals("我的", activity.mBtnTab.getText().toString());
        assertEquals(View.GONE, activity.mTabLayout.getVisibility());
        // Idling runs the pending layout pass, so getTop and getBottom return real positions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.content).getTop() >= activity.mBtnTab.getBottom()); // the page leaves the button free
    }

    @Test
    public void failedTabsShowTheErrorViewWhoseRetryAsksAgain() {
        // With the backend stopped before start, the tab request fails.
        backend.stop();
        MainActivity activity = start();
        // The error view is expected to be the last child of rlContainer.
        Waits.until(() -> activity.rlContainer.getChildAt(activity.rlContainer.getChildCount() - 1) instanceof ErrorView);
        ErrorView errorView = (ErrorView) activity.rlContainer.getChildAt(activity.rlContainer.getChildCount() - 1);

        // A new backend must be running before onRetry, or the retry would fail again.
        backend = Waits.backend();
        errorView.onRetry();

        Waits.until(() -> shown(activity) instanceof HotFragment);
        // An index of -1 means the error view has been removed from the container.
        assertEquals(-1, activity.rlContainer.indexOfChild(errorView));
    }

    @Test
    public void forcedUpdateShowsItsDialogAndHoldsThePopupBack() {
        // The stored init bean and update record are what the activity reads at start; the test
        // treats pkgUpdateType 1 as a forced update.
        SPUtils.getInstance().put("key_init_bean", JsonUtil.toJson(backend.data().get("init")));
        SPUtils.getInstance().put("key_update_info", "{\"versionCode\":2,\"pkgUpdateType\":1,\"pkgMD5\":\"x\"}");
        MyApp.getInstance().setUpdateChecked(true);
        MainActivity activity = start();

        assertTrue(showing(ForceUpdateDialog.class));
        assertFalse(guideShowing(activity));
        // Exactly one dialog has been shown in all, so the activity popup was held back behind the
        // update dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void typeOneInitActivityShowsItsPopupOnceTheGuideGoes() {
        SPUtils.getInstance().put("key_init_bean", JsonUtil.toJson(backend.data().get("init")));
        MainActivity activity = start();
        // At start the guide shows and the popup waits for it.
        assertTrue(guideShowing(activity));
        assertFalse(showing(ActivityPopupDialog.class));

        // DPAD_CENTER takes the guide away, and the popup is expected at once, without a wait.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);

        assertTrue(showing(ActivityPopupDialog.class));
    }

    @Test
    public void backOnTheDefaultPageShowsThePushByItsShowCountThenThePromo() {
        // Loads the type 3 push before start, so ActivitiesManager already holds it when
        // MainActivity asks.
        OperatorRequests.getInstance().getActivityPushList(3);
        Waits.until(() -> ActivitiesManager.getPushBean(3) != null);
        MainActivity activity = start();
        Waits.until(() -> shown(activity) instanceof HotFragment);
        press(activity, KeyEvent.KEYCODE_BACK); // takes the guide away

        // Push 3 may show twice (bombFrequency 2), then Back gives the promo; Back within 500 ms is dropped.
        for (Class<? extends Dialog> expected : Arrays.asList(ActivitiesGuideDialog.class,
                ActivitiesGuideDialog.class, PromoDialog.class)) {
            // One second exceeds the drop window, so each press counts; without the advance all
            // three presses would land at the same virtual instant.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            press(activity, KeyEvent.KEYCODE_BACK);
            Waits.until(() -> showing(expected));
            if (expected == PromoDialog.class) {
                // Confirming exit in the promo is what makes the activity finish.
                ShadowDialog.getLatestDialog().findViewById(R.id.exit_confirm).performClick();
            } else {
                // Dismissing the push dialog lets the next Back reach the activity again.
                ShadowDialog.getLatestDialog().dismiss();
            }
        }
        assertTrue(activity.isFinishing()); // the promo's exit leaves the app
    }
}
