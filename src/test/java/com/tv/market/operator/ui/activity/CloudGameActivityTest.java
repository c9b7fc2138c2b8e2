/*
 * Robolectric tests for the cloud game screen. Each test starts a fresh backend and a MessageEvent
 * recorder, and signs in the free user with init data taken from the backend's own JSON. The
 * activity gets a fixed package, game id 7 and 600000 ms of play time. Tests then feed player
 * status JSON through LycpPlayerStatusCallback, send keys, or act as a phone, and check dialogs,
 * toasts, calls recorded by the player view and backend reports. tearDown closes screens,
 * unregisters the recorder, stops the backend and clears the static push list.
 */
package com.tv.market.operator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.MarketBackend;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tv.market.operator.MyApp;
import com.tv.market.operator.R;
import com.tv.market.operator.Waits;
import com.tv.market.operator.entity.ActivitiesPushBean;
import com.tv.market.operator.entity.InitBean;
import com.tv.market.operator.entity.UserInfo;
import com.tv.market.operator.game.RecordRepository;
import com.tv.market.operator.view.activities.ActivitiesGuideDialog;
import com.tv.market.operator.view.activities.ActivitiesManager;
import com.tv.market.operator.view.dialog.ExitDialog;
import com.tv.market.operator.view.dialog.block.BlockDialog;
import com.tv.market.operator.view.gamemenu.GameMenuDialog;
import com.yao.mybaselib.event.MessageEvent;
import com.yao.mybaselib.util.EventBusUtil;
import com.yao.mybaselib.util.JsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CloudGameActivityTest {
    private MarketBackend backend;
    private Waits.Events events;

    @Before
    public void setUp() {
        backend = Waits.backend();
        events = new Waits.Events();
        MyApp app = MyApp.getInstance();
        app.getRequestParams().put("authInfo", "auth-free");
        // The user and init beans are parsed from the backend's data, so the app's cached state
        // matches what the server answers.
        app.setUserInfo(JsonUtil.fromJson(backend.data().getJSONObject("users").getString("auth-free"), UserInfo.class));
        app.setInitBean(JsonUtil.fromJson(backend.data().getString("init"), InitBean.class));
    }

    @After
    public void tearDown() {
        Waits.closeScreens();
        events.stop();
        backend.stop();
        // ActivitiesManager holds the push list statically; clearing the entry under 2 keeps the
        // back-press test's push from reaching other tests.
        ActivitiesManager.setActivities(2, null);
    }

    private ActivityController<CloudGameActivity> start(int userType) {
        // Mouse mode 0 is used by every test except the menu test.
        return start(userType, 0);
    }

    private ActivityController<CloudGameActivity> start(int userType, int mouseMode) {
        // 600000 ms is ten minutes of play time; the first test shows what the screen makes of it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudGameActivity.class)
                .putExtra("key_game_package_name", "com.game.demo")
                .putExtra("key_game_id", "7")
                .putExtra("key_play_time", 600000L)
                .putExtra("key_user_type", userType)
                .putExtra("key_mouse_mode", mouseMode);
        return Waits.keep(Robolectric.buildActivity(CloudGameActivity.class, intent).setup());
    }

    private static void status(CloudGameActivity activity, String json) {
        // Calls the player callback directly, then idles so anything it posted to the main thread
        // has run before the assertions.
        activity.LycpPlayerStatusCallback(json);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the newest dialog has the given type and is still showing; an older dialog
        // of that type does not count.
        assertTrue(type.isInstance(dialog) && dialog.isShowing());
        return type.cast(dialog);
    }

    @Test
    public void firstFrameStartsTheGame() {
        CloudGameActivity activity = start(4).get();
        Bundle play = activity.ijkVideoView.getPlayBundle();
        // The bundle has 630000 ms, 30000 more than the 600000 in the intent, and the label shows
        // the same total as 10 minutes 30 seconds.
        assertEquals(630000, play.getInt("playTime"));
        assertEquals(0, play.getInt("priority"));
        // Only non-emptiness is checked, because the token's value is not fixed.
        assertFalse(play.getString("cToken").isEmpty());
        assertEquals(View.VISIBLE, activity.rlGameMsgPrompt.getVisibility());
        assertEquals("剩余游戏时间10分30秒", activity.tvGameLastTime.getText().toString());

        // Both reports come from background requests, so they are polled; the qrcode report must
        // name the game's package.
        Waits.until(() -> backend.reports().stream().anyMatch(r -> r.startsWith("game/start:"))
                && backend.reports().stream().anyMatch(r -> r.startsWith("qrcode:") && r.contains("com.game.demo")));
        // Once the game has started, no dialog is left showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void aPhoneScanningThePairingCodeClosesThePanelAndTurnsOnTheHandShank() throws Exception {
        // The controller of this first screen is also kept, so tearDown closes it along with the
        // second.
        start(4); // the first game shows the one-time guide instead of the pairing panel
        CloudGameActivity activity = start(4).get();
        Waits.until(() -> activity.layoutQrCode.getVisibility() == View.VISIBLE);

        // The pairing code is read back from the ImageView's bitmap and decoded with zxing into
        // the URL a phone would open.
        Bitmap code = ((BitmapDrawable) activity.ivQrCode.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // Opening the URL plays the phone's part. readAllBytes waits for the whole response, so
        // the backend has handled the scan before the poll starts.
        try (java.io.InputStream phone = new java.net.URL(url).openStream()) {
            phone.readAllBytes();
        }
        Waits.until(() -> activity.layoutQrCode.getVisibility() == View.GONE);
        // getAppState is process-wide state on MyApp; it is checked after the panel has closed.
        assertEquals(1, MyApp.getInstance().getAppState());
    }

    @Test
    public void queueDialogShowsPositionAndWaitThenStatusBranches() {
        CloudGameActivity activity = start(4).get();
        // Of the two queues, the expected text uses index 12, the entry listing priority 0, which
        // is the priority of the play bundle. Twelve people ahead appear as an 18-minute wait, 1.5
        // minutes each.
        status(activity, "{\"status\":13,\"data\":{\"queues\":[{\"index\":12,\"priorities\":[0]},{\"index\":2,\"priorities\":[1]}]}}");
        BlockDialog queue = shown(BlockDialog.class);
        assertEquals("前面还有12人，预计等待18分钟", ((TextView) queue.findViewById(R.id.block_extra)).getText().toString());

        status(activity, "{\"status\":10}");
        BlockDialog full = shown(BlockDialog.class);
        // Status 10 shows a new BlockDialog instead of reusing the queue dialog; this one offers
        // exit and hides pay.
        assertTrue(full != queue);
        assertEquals(View.VISIBLE, full.findViewById(R.id.block_exit).getVisibility());
        assertEquals(View.GONE, full.findViewById(R.id.block_pay).getVisibility());
        // Status 23 both toasts and finishes the screen.
        status(activity, "{\"status\":23}");
        assertEquals("网络超时", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timeOverReleasesOnceAndHoldsOffErrorsWhileIdleEnds() {
        CloudGameActivity activity = start(4).get();
        status(activity, "{\"status\":15}");
        // The status is sent twice to show that a second time-over does not release the player
        // again.
        status(activity, "{\"status\":15}");
        assertEquals(1, activity.ijkVideoView.getReleaseCount());
        shown(BlockDialog.class);
        // After time-over, error status 29 only toasts its errorMessage and the screen stays open
        // under the block dialog.
        status(activity, "{\"status\":29,\"data\":{\"errorMessage\":\"云端故障\"}}");
        assertEquals("云端故障", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A second screen in the same test gives a fresh release count. After status 11, the same
        // error 29 finishes the screen, unlike after status 15.
        CloudGameActivity idle = start(4).get();
        status(idle, "{\"status\":11}");
        assertEquals(1, idle.ijkVideoView.getReleaseCount());
        shown(BlockDialog.class);
        status(idle, "{\"status\":29,\"data\":{\"errorMessage\":\"云端故障\"}}");
        assertTrue(idle.isFinishing());
    }

    @Test
    public void backShowsPushByShowCountThenExitDialog() {
        ActivitiesPushBean push = new ActivitiesPushBean();
        push.setId(3);
        push.setBombFrequency(2);
        // Id 3 with bomb frequency 2; the loop below expects the guide exactly twice.
        ActivitiesManager.setActivities(2, new ActivitiesPushBean[]{push});
        CloudGameActivity activity = start(4).get();
        // The first back press is sent without a check; the guide is expected only from the
        // following presses.
        back(activity);
        // Each of the two presses must show the guide, which exit_cancel then dismisses.
        for (int i = 0; i < 2; i++) {
            back(activity);
            Waits.until(() -> ShadowDialog.getLatestDialog() instanceof ActivitiesGuideDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.exit_cancel).performClick();
        }
        // After the guide has shown twice, back brings the exit dialog, and confirming it finishes
        // the screen.
        back(activity);
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof ExitDialog);
        shown(ExitDialog.class).findViewById(R.id.exit_confirm).performClick();
        assertTrue(activity.isFinishing());
    }

    private static void back(CloudGameActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void menuPicksResolutionTogglesMouseAndBacksOut() {
        CloudGameActivity activity = start(4, 1).get();
        // A play scene with cur_rate 1 is reported and the center key is sent before MENU, and
        // then MENU has to show the GameMenuDialog.
        activity.onSceneChanged("{\"scene\":\"play\",\"extraInfo\":{\"cur_rate\":1}}");
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        GameMenuDialog menu = shown(GameMenuDialog.class);
        // A one-element array lets the polling lambda hand the found row back to the test.
        View[] mouse = new View[1];
        // Mouse mode 1: the first frame's mouse settings turn the mouse row on.
        Waits.until(() -> (mouse[0] = menu.findViewById(R.id.main_menu).findViewWithTag("vir_mouse")) != null
                && "开启".contentEquals(((TextView) mouse[0].findViewById(R.id.menu_switch)).getText()));

        // The click flips the row's label at once and sets button mapping mode 1 on the player
        // view.
        mouse[0].performClick();
        assertEquals("关闭", ((TextView) mouse[0].findViewById(R.id.menu_switch)).getText().toString());
        assertEquals(1, activity.ijkVideoView.getButtonMappingMode());
        menu.findViewById(R.id.main_menu).findViewWithTag("vir_screen_setting").performClick();
        View sub = menu.findViewById(R.id.sub_menu);
        // The resolution sub-menu fills asynchronously. Three entries are expected, and clicking
        // the third, at child index 2, selects resolution id 3.
        Waits.until(() -> ((ViewGroup) sub).getChildCount() == 3);
        ((ViewGroup) sub).getChildAt(2).performClick();
        assertEquals("3", activity.ijkVideoView.getCurrentResolution().id);

        // The first back press only hides the sub-menu and the second closes the menu.
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, sub.getVisibility());
        assertTrue(menu.isShowing());
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(menu.isShowing());
    }

    @Test
    public void timeOverPayOpensPayPageAndRetriesUntilPaid() {
        CloudGameActivity activity = start(4).get();
        status(activity, "{\"status\":15}");
        // Pay in the time-over dialog leads to WebActivity being started; the intent is polled
        // because the order number comes from the backend.
        shown(BlockDialog.class).findViewById(R.id.block_pay).performClick();
        Intent[] pay = new Intent[1];
        Waits.until(() -> (pay[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(WebActivity.class.getName(), pay[0].getComponent().getClassName());
        String orderNo = pay[0].getStringExtra("key_order_id");
        assertEquals("CloudGameActivity", pay[0].getStringExtra("CloudGameActivity"));
        // The page URL ends with the order number, and the extra named CloudGameActivity tells the
        // pay page which screen opened it.
        assertTrue(pay[0].getStringExtra("key_url_web_view").endsWith(orderNo));

        // Event 24 carries the order number. The backend has not marked it paid, so the screen
        // shows an unpaid-order AlertDialog.
        EventBusUtil.post(new MessageEvent(24, orderNo));
        // Here the negative button rechecks the order: before markPaid it brings a new unpaid
        // dialog, after markPaid the screen finishes.
        AlertDialog retry = retryDialog(null);
        retry.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        retry = retryDialog(retry);
        backend.markPaid(orderNo);
        retry.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Waits.until(activity::isFinishing);
        assertEquals(1, events.last().getData());
    }

    private static AlertDialog retryDialog(AlertDialog previous) {
        // A different dialog from the previous one is required, so a retry is known to have
        // produced a new check and not to have found the old dialog.
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != previous
                && ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("订单未支付", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void leavingSavesThePlayRecord() {
        // Pausing alone writes the record; the intent's game id "7" is looked up as the int 7.
        start(4).pause();
        assertTrue(RecordRepository.getInstance().getGameInfo(7).getLastPlayTime() > 0);
    }
}
