package com.tv.market.operator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import backend.MarketBackend;

import com.tv.market.operator.MyApp;
import com.tv.market.operator.R;
import com.tv.market.operator.Waits;
import com.tv.market.operator.entity.InitBean;
import com.tv.market.operator.entity.UserInfo;
import com.tv.market.operator.game.RecordRepository;
import com.tv.market.operator.util.qrcode.QrCodeLoader;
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
        app.setUserInfo(JsonUtil.fromJson(backend.data().getJSONObject("users").getString("auth-free"), UserInfo.class));
        app.setInitBean(JsonUtil.fromJson(backend.data().getString("init"), InitBean.class));
    }

    @After
    public void tearDown() {
        events.stop();
        backend.stop();
    }

    private ActivityController<CloudGameActivity> start(int userType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudGameActivity.class)
                .putExtra("key_game_package_name", "com.game.demo")
                .putExtra("key_game_id", "7")
                .putExtra("key_play_time", 600000L)
                .putExtra("key_user_type", userType);
        return Robolectric.buildActivity(CloudGameActivity.class, intent).setup();
    }

    private static void status(CloudGameActivity activity, String json) {
        activity.LycpPlayerStatusCallback(json);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(type.isInstance(dialog) && dialog.isShowing());
        return type.cast(dialog);
    }

    @Test
    public void firstFrameStartsTheGame() {
        CloudGameActivity activity = start(4).get();
        Bundle play = activity.ijkVideoView.getPlayBundle();
        assertEquals(630000, play.getInt("playTime"));
        assertEquals(0, play.getInt("priority"));
        assertFalse(play.getString("cToken").isEmpty());

        Waits.until(() -> backend.reports().stream().anyMatch(r -> r.startsWith("game/start"))
                && QrCodeLoader.getInstance().hasLoaded());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals(View.VISIBLE, activity.rlGameMsgPrompt.getVisibility());
        assertEquals("剩余游戏时间10分30秒", activity.tvGameLastTime.getText().toString());
    }
}
