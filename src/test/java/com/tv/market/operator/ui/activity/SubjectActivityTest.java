/*
 * Checks SubjectActivity, which loads a topic by id from the local backend and shows a page
 * fragment chosen by the topic's style. Topic 201 gives Subject1Fragment with a visible status
 * bar, 202 gives Subject2Fragment with the bar invisible, and 203 gives a toast and no page. A
 * failed request shows an ErrorView whose retry loads the topic, a topic item on the home page
 * opens this screen, and bus events 21 to 25 update the status bar. start and page are
 * package-visible helpers that build the screen and wait for its page; Waits.closeScreens closes
 * kept screens in tearDown.
 */
package com.tv.market.operator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.MarketBackend;

import com.tv.market.operator.MyApp;
import com.tv.market.operator.R;
import com.tv.market.operator.Waits;
import com.tv.market.operator.entity.UserInfo;
import com.tv.market.operator.ui.fragment.Subject1Fragment;
import com.tv.market.operator.ui.fragment.Subject2Fragment;
import com.tv.market.operator.view.ErrorView;
import com.yao.mybaselib.event.MessageEvent;
import com.yao.mybaselib.util.EventBusUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubjectActivityTest {
    /**
     * Not final: the retry test replaces it with a fresh backend.
     */
    private MarketBackend backend = Waits.backend();

    @After
    public void tearDown() {
        Waits.closeScreens();
        backend.stop();
    }

    static SubjectActivity start(int topicId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectActivity.class)
                .putExtra("key_topic_id", topicId).putExtra("key_tabPos_id", "2");
        return Waits.keep(Robolectric.buildActivity(SubjectActivity.class, intent).setup()).get();
    }

    static Fragment page(SubjectActivity activity) {
        // The page fragment is attached only after the topic response arrives, hence the wait.
        Waits.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Scans every child of rlContainer and returns null when no ErrorView is present, so callers
     * can wait for one to appear or assert it has gone.
     */
    private static ErrorView errorView(SubjectActivity activity) {
        for (int i = 0; i < activity.rlContainer.getChildCount(); i++) {
            if (activity.rlContainer.getChildAt(i) instanceof ErrorView) {
                return (ErrorView) activity.rlContainer.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void style7ShowsSubject1FragmentWithItsGamesAndTheStatusBar() {
        SubjectActivity activity = start(201);
        Fragment page = page(activity);

        assertEquals(Subject1Fragment.class, page.getClass());
        RecyclerView games = page.getView().findViewById(R.id.rv_subject_games);
        // The backend serves two games for topic 201.
        assertEquals(2, games.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.mStatusBar.getVisibility());
    }

    @Test
    public void style8ShowsSubject2FragmentAndKeepsTheStatusBarHidden() {
        SubjectActivity activity = start(202);

        assertEquals(Subject2Fragment.class, page(activity).getClass());
        assertEquals(View.INVISIBLE, activity.mStatusBar.getVisibility());
    }

    @Test
    public void otherStyleToastsNotConfigured() {
        SubjectActivity activity = start(203);

        // The toast comes after the response, so the test waits for it before reading its text.
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("5专题暂未配置", ShadowToast.getTextOfLatestToast());
        // No page fragment is attached for an unconfigured style.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void failedRequestShowsErrorViewWhoseRetryLoadsTheTopic() {
        // Stopping the backend before start makes the topic request fail.
        backend.stop();
        SubjectActivity activity = start(201);
        Waits.until(() -> errorView(activity) != null);

        backend = Waits.backend();
        errorView(activity).onRetry();

        // page waits for the fragment, and by then the error view must already have been removed.
        assertEquals(Subject1Fragment.class, page(activity).getClass());
        assertNull(errorView(activity));
    }

    @Test
    public void topicItemOfTheHomePageOpensThisScreenForThatTopic() {
        MainActivity home = Waits.keep(Robolectric.buildActivity(MainActivity.class).setup()).get();
        // The home list loads asynchronously, so the test waits for the item to appear.
        Waits.until(() -> item(home, "经典合集") != null);

        item(home, "经典合集").performClick();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubjectActivity.class.getName(), opened.getComponent().getClassName());
        // The home page passes topic id 201 and tab position "2" to the subject screen.
        assertEquals(201, opened.getIntExtra("key_topic_id", 0));
        assertEquals("2", opened.getStringExtra("key_tabPos_id"));
    }

    private static View item(MainActivity home, String name) {
        // Returns the first touchable view whose tv_name matches; contentEquals compares the text
        // whatever CharSequence type it is.
        for (View view : home.getWindow().getDecorView().getTouchables()) {
            TextView text = view.findViewById(R.id.tv_name);
            if (text != null && name.contentEquals(text.getText())) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void busEvents21To25UpdateTheStatusBar() {
        SubjectActivity activity = start(201);
        // Waits for the topic to load before posting events, so the status bar is in place.
        page(activity);

        EventBusUtil.post(new MessageEvent(21, null));
        assertTrue(shows(activity, R.string.status_bar_vip));
        EventBusUtil.post(new MessageEvent(22, null));
        assertTrue(shows(activity, R.string.status_bar_not_vip));
        // Clearing the animation first means a null animation after event 23 shows that event
        // started none.
        activity.mStatusBar.clearAnimation();
        EventBusUtil.post(new MessageEvent(23, 1));
        assertTrue(shows(activity, R.string.status_bar_vip));
        assertNull(activity.mStatusBar.getAnimation());

        UserInfo user = new UserInfo();
        user.setAccount("13800000009");
        // The user info is set before event 25, since that event shows the current account.
        MyApp.getInstance().setUserInfo(user);
        EventBusUtil.post(new MessageEvent(25, null));
        assertTrue(shows(activity, "13800000009"));
    }

    /**
     * Resolves the string resource and then matches it like plain text.
     */
    private static boolean shows(SubjectActivity activity, int text) {
        return shows(activity, activity.getString(text));
    }

    private static boolean shows(SubjectActivity activity, String text) {
        // Only direct children of the status bar are checked, not nested views.
        for (int i = 0; i < activity.mStatusBar.getChildCount(); i++) {
            View child = activity.mStatusBar.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return true;
            }
        }
        return false;
    }
}
