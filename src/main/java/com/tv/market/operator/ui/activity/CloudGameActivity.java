/*
 * Runs one cloud-streamed game session on a TV. It reads the launch extras, packs them into the
 * bundle that TelevisionVideoView.play receives, and turns the player's JSON status and scene
 * callbacks into queue, time-over and idle dialogs, network readouts and resolution updates. Once
 * the first frame arrives it starts the one-time guide, the QR-code panel, remaining-time and
 * reminder prompts, and a stats upload every minute. A heartbeat runs from launch. Key events pass
 * through dispatchKeyEvent and then onKeyDown, which route remote and gamepad keys to the guide,
 * the QR panel, the game menu or the exit popup. The flags exiting and reportOnPause decide
 * whether onPause finishes the activity and reports play time, and onDestroy disposes the timers
 * and drops the dialogs.
 */
package com.tv.market.operator.ui.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ly.lycp.LycpManager;
import com.ly.lycp.beans.Message;
import com.ly.lycp.beans.MessagePayload;
import com.ly.lycp.beans.ResolutionInfo;
import com.ly.lycp.beans.UserInfo;
import com.ly.lycp.enums.ErrorType;
import com.ly.lycp.enums.NetWorkState;
import com.ly.lycp.enums.ScreenOrientation;
import com.ly.lycp.listeners.LycpPlayerListener;
import com.ly.lycp.utils.CryptoUtils;
import com.ly.lycp.widgets.TelevisionVideoView;
import com.operator.api.provider.ProviderHolder;
import com.pay.callback.PayCallback;
import com.rxjava.rxlife.RxLife;
import com.tv.market.operator.MyApp;
import com.tv.market.operator.R;
import com.tv.market.operator.game.GameInfo;
import com.tv.market.operator.game.RecordRepository;
import com.tv.market.operator.base.MyBaseActivity;
import com.tv.market.operator.entity.ActivitiesPushBean;
import com.tv.market.operator.entity.OnQRCodeRequest;
import com.tv.market.operator.entity.QueueInfo;
import com.tv.market.operator.entity.SocketBean;
import com.tv.market.operator.service.ActivityApi;
import com.tv.market.operator.service.OperatorRequests;
import com.tv.market.operator.mvp.callback.GameStatusView;
import com.tv.market.operator.mvp.presenter.CloudGamePresenter;
import com.tv.market.operator.service.PayService;
import com.tv.market.operator.ui.activity.api.ICloudGameViewVisibleCallback;
import com.tv.market.operator.util.AlertDialogUtils;
import com.tv.market.operator.util.AppStateUtils;
import com.tv.market.operator.util.CloudGameUtils;
import com.tv.market.operator.util.CountdownUtil;
import com.tv.market.operator.util.EventReporter;
import com.tv.market.operator.util.HomeKeyWatcher;
import com.tv.market.operator.util.PayModeUtil;
import com.tv.market.operator.util.SessionIdGenerator;
import com.tv.market.operator.util.ViewAnimUtil;
import com.tv.market.operator.util.qrcode.QrCodeCloseListener;
import com.tv.market.operator.util.qrcode.QrCodeHelper;
import com.tv.market.operator.util.qrcode.QrCodeListener;
import com.tv.market.operator.util.qrcode.QrCodeLoader;
import com.tv.market.operator.util.stats.CloudStatsRecorder;
import com.tv.market.operator.view.GameNetworkInof;
import com.tv.market.operator.view.QrCodeView;
import com.tv.market.operator.view.WifiView;
import com.tv.market.operator.view.activities.ActivitiesGuideDialog;
import com.tv.market.operator.view.activities.ActivitiesManager;
import com.tv.market.operator.view.dialog.ExitDialog;
import com.tv.market.operator.view.dialog.block.BlockDialog;
import com.tv.market.operator.view.dialog.block.Strategy;
import com.tv.market.operator.view.gamemenu.GameMenuDialog;
import com.tv.market.operator.view.gamemenu.MouseModeListener;
import com.tv.market.operator.view.gamemenu.ResolutionListener;
import com.yao.mybaselib.event.MessageEvent;
import com.yao.mybaselib.guide.GuideBuilder;
import com.yao.mybaselib.guide.core.GuideController;
import com.yao.mybaselib.guide.listener.OnGuideChangedListener;
import com.yao.mybaselib.guide.model.GuideModel;
import com.yao.mybaselib.util.EventBusUtil;
import com.yao.mybaselib.util.JsonUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Implements the player, presenter-view, QR loader, wifi, mouse-mode and resolution callbacks in
 * one class. The player, GameMenuDialog, QrCodeLoader and the network views therefore all call
 * back into this instance and share its fields.
 */
public class CloudGameActivity extends MyBaseActivity implements LycpPlayerListener, GameStatusView, ICloudGameViewVisibleCallback,
        QrCodeListener, WifiView.IWifiCallback, MouseModeListener, ResolutionListener {
    /**
     * Bound by ButterKnife. Every player call goes through this view, and the lifecycle forwards
     * check it for null before using it.
     */
    @BindView(R.id.ijkVideoView)
    TelevisionVideoView ijkVideoView;
    private String gamePackageName;
    private CloudStatsRecorder statsRecorder;
    private GuideController guide;
    /**
     * Starts as Waiting. The first firstFrameArrival scene moves it to Playing exactly once, and
     * status 15 sets Stoped, which keeps a later status 29 from calling finish.
     */
    private GamePlayState playState = GamePlayState.Waiting;
    private GameMenuDialog gameMenu;
    @BindView(R.id.rl_game_last_time)
    RelativeLayout rlGameMsgPrompt;
    @BindView(R.id.tv_game_last_time)
    TextView tvGameLastTime;
    private HomeKeyWatcher homeKeyWatcher;
    private ExitDialog exitDialog;
    @BindView(R.id.rl_qr_code)
    LinearLayout layoutQrCode;
    @BindView(R.id.iv_qr_code)
    QrCodeView ivQrCode;
    @BindView(R.id.btn_qr_code_confirm)
    TextView btnQrCodeConfirm;
    @BindView(R.id.v_game_net_wrok_info)
    GameNetworkInof vGameNetworkInfo;
    @BindView(R.id.iv_wifi)
    WifiView wifiView;
    @BindView(R.id.tv_time)
    TextView devTimeCount;
    @BindView(R.id.rl_no_operate)
    RelativeLayout rlNoOperate;
    /**
     * playStartTime is the uptime at the first frame and stays 0 until then, which reportPlayStop
     * uses to skip saving a record. playTime is the allowed play time in milliseconds, including
     * the 30 s added in readArguments.
     */
    private long playStartTime, playTime;
    private String gameId, introUrl, operatorId, deviceId;
    /**
     * While exiting is true, onPause does not finish the activity; the queue, time-over and
     * no-operate dialogs set it. firstPlay makes the first showRemainTime call skip the play-state
     * report.
     */
    private boolean exiting, landscape, archived, firstPlay = true;
    private BlockDialog noOperateDialog;
    private BlockDialog timeOverDialog;
    private BlockDialog queueDialog;
    private BlockDialog queueMoreDialog;
    private QrCodeHelper qrCodeInfo;
    private int userType;
    private int mouseMode;
    private float mouseX, mouseY;
    private SocketBean socketBean;
    /**
     * 1 when the player has no button mappings and 4 when it has some. Both initMouseSettings and
     * toggleGamePadMode recompute it before use.
     */
    private int gamePadMode = 1;
    /**
     * Sent with the A0810 event in reportPlayStop; the Home-key listener sets it to "1" before
     * exiting.
     */
    private String exitReason = "0";
    private Disposable heartbeatSubscription;
    /**
     * Period of the remaining-time reminder, 300000 ms, or five minutes, unless a nonzero value is
     * stored under key_rest_time_space.
     */
    private long restTimeSpace = 300000;
    private Disposable restTimeSubscription;
    /**
     * Cleared by the time-over and no-operate dialogs, which report play stop themselves with
     * their own finish type, so that onPause does not report a second time with 0.
     */
    private boolean reportOnPause = true;
    private GameInfo gameRecord;
    private RecordRepository gameManager;
    private boolean guideShown = false;
    private QrCodeLoader qrCodeManager;
    /**
     * Set when a scheduled QR display has to wait because the menu is open. The menu's dismiss
     * listener clears it and reschedules the QR code.
     */
    private boolean qrPending = false;
    private Disposable qrTimerSubscription;
    /**
     * lastKeyCode and lastKeyTime hold the last accepted START or SELECT press, which
     * isRepeatedKey compares against keyRepeatInterval.
     */
    private int lastKeyCode;
    private long lastKeyTime;
    private long keyRepeatInterval = 100;    // 连续点击间隔
    /**
     * Sent as "1" or "0" in the A0831 error reports, so errors before and after the first frame
     * can be told apart.
     */
    private boolean firstFrameArrived = false;
    private Disposable promptSubscription;
    private Disposable toastSubscription;
    private Disposable guideSubscription;
    /**
     * Holds the per-minute stats upload subscription. It is created in initData and cleared and
     * disposed in onDestroy.
     */
    private CompositeDisposable disposables;
    /**
     * Generated once per launch. The same id goes into every QR-code request and its A08411
     * report.
     */
    private String sessionId;
    /**
     * 1 while the operator tip is on screen and 0 otherwise; only isTipShowing reads it.
     */
    private int tipState = 0;

    @Override
    protected void readArguments(Bundle extras) {
        // Extras are read by fixed keys. Missing booleans, ints and doubles fall back to the
        // defaults given here, while missing strings stay null.
        gamePackageName = extras.getString("key_game_package_name");
        gameId = extras.getString("key_game_id");
        // Integer.parseInt throws if the game id extra is missing or not numeric. initData parses
        // it again for the record lookup.
        statsRecorder.setGameId(Integer.parseInt(gameId));
        playTime = extras.getLong("key_play_time");
        // Adds 30 s to the play time from the extras. For example, a key_play_time of 600000
        // becomes 630000 ms, the value sent to the player and used by the rest-time countdown.
        playTime += 30 * 1000;
        introUrl = extras.getString("key_intro_url");
        landscape = extras.getBoolean("key_screen_orientation", false);
        archived = extras.getBoolean("key_is_archive", false);
        // userType defaults to 4. Types 1 and 2 get queue priority in startPlay, and
        // showRemainTime and startRestTimer do nothing for them.
        userType = extras.getInt("key_user_type", 4);
        mouseMode = extras.getInt("key_mouse_mode", 0);
        // Initial mouse position, 0.5 and 0.5 by default. initMouseSettings passes it to
        // setInitMousePoint once the first frame arrives.
        mouseX = (float) extras.getDouble("key_mouse_x", 0.5);
        mouseY = (float) extras.getDouble("key_mouse_y", 0.5);
        String gameName = extras.getString("key_game_name", null);
        statsRecorder.setGameName(gameName);
        sessionId = SessionIdGenerator.generate();
    }

    protected CloudGamePresenter createPresenter() {
        return new CloudGamePresenter(this);
    }

    @Override
    protected void initData() {
        // Keeps the screen on for the whole session. The loading dialog stays up until the first
        // frame, the queue status (13) or the error status (29) dismisses it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getLoadingDialog(true).show();
        // User info and the player listener are set before startPlay, so play(bundle) runs with
        // the account and token, and every status callback reaches this activity.
        initUserInfo();
        startPlay();
        initHomeKey();
        disposables = new CompositeDisposable();
        // Binds the shared QrCodeLoader and registers as its listener, so onQrCodeLoaded and
        // onQrCodeRefresh are delivered here.
        qrCodeManager = QrCodeLoader.getInstance();
        qrCodeManager.bind(this);
        qrCodeManager.addListener(this);
        // The heartbeat starts at launch, before any frame arrives, and is disposed only in
        // onDestroy.
        startHeartbeat();
        gameMenu = new GameMenuDialog(this);
        // The menu gets the intro video URL, the player view, the USB and resolution listeners,
        // and this activity as its QR request provider, which answers through getQrCodeRequest.
        gameMenu.setVideoUrl(introUrl)
                .setVideoView(ijkVideoView)
                .attachUsbListener(this)
                .setResolutionListener(this)
                .setQrRequestProvider(this);
        // The wifi indicator takes the focus state while the menu is open and drops it when the
        // menu closes.
        gameMenu.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                wifiView.setFocusState(true);
            }
        });
        // A QR display that was deferred because the menu was open is rescheduled here, 2 s after
        // the menu closes.
        gameMenu.setOnDismissListener(dialog -> {
            if (qrPending) {
                qrPending = false;
                scheduleQrCode();
            }
            wifiView.setFocusState(false);
        });
        // The record is looked up by the numeric game id. reportPlayStop writes the last play time
        // and the duration into this same object and saves it.
        gameManager = RecordRepository.getInstance();
        gameRecord = gameManager.getGameInfo(Integer.parseInt(gameId));
        wifiView.setIWifiCallback(this);
        vGameNetworkInfo.setVisibleCallback(this);
    }

    private void initHomeKey() {
        homeKeyWatcher = new HomeKeyWatcher(context);
        // Pressing Home sets exitReason to "1" before exitGame, so the play-stop report from
        // onPause carries that reason. A long press is ignored.
        homeKeyWatcher.setListener(new HomeKeyWatcher.OnHomeKeyListener() {
            @Override
            public void onHomePressed() {
                LogUtils.d("--onHomeBtnPress--");
                exitReason = "1";
                exitGame();
            }

            @Override
            public void onHomeLongPressed() {

            }
        });
    }

    /**
     * Passes the logged-in account and token to the player as its UserInfo and registers this
     * activity as the player listener.
     */
    private void initUserInfo() {
        if (ijkVideoView != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.userId = MyApp.getInstance().getUserInfo().getAccount();
            userInfo.userToken = MyApp.getInstance().getUserInfo().getToken();
            ijkVideoView.setUserInfo(userInfo);
            ijkVideoView.setPlayerListener(this);
        }
    }

    private void startPlay() {
        if (ijkVideoView != null) {
            // The device and operator ids are fetched from the provider only when still empty, so
            // later calls reuse them.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = ProviderHolder.getProvider().getDeviceId();
            }
            if (TextUtils.isEmpty(operatorId)) {
                operatorId = ProviderHolder.getProvider().getOperatorId();
            }
            String channel = MetaDataUtils.getMetaDataInApp("CHANNEL");
            // The cToken is built from the game package, the account, the token, the device id,
            // the CHANNEL meta-data and the operator id.
            String cToken = CryptoUtils.generateCToken(gamePackageName, MyApp.getInstance().getUserInfo().getAccount(), MyApp.getInstance().getUserInfo().getToken()
                    , deviceId, channel, operatorId);
            Bundle bundle = new Bundle();
            bundle.putSerializable("orientation", landscape ? ScreenOrientation.LANDSCAPE : ScreenOrientation.PORTRAIT);
            bundle.putInt("appId", 1234567);
            bundle.putString("appName", gamePackageName);
            bundle.putString("cToken", cToken);
            bundle.putBoolean("archived", archived);
            bundle.putInt("fpsPeriod", 1);
            bundle.putInt("bandWidthPeak", 1);
            bundle.putInt("decodeTimePeriod", 1);
            bundle.putInt("bandWidthPeriod", 1);
            // userType 1 gets priority 1 and playTime 0. userType 2 gets priority 1 with the real
            // play time. Every other type gets priority 0.
            if (userType == 1) {
                bundle.putInt("priority", 1);
                bundle.putInt("playTime", 0);
            } else {
                bundle.putInt("priority", userType == 2 ? 1 : 0);
                // Clamps the long play time to an int. For example, 630000 passes through
                // unchanged, while 3000000000 is sent as Integer.MAX_VALUE.
                int i = (int) playTime;
                if (playTime >= Integer.MAX_VALUE) {
                    i = Integer.MAX_VALUE;
                }
                LogUtils.d("--playTimeF::" + i);
                bundle.putInt("playTime", i);
            }
            // appChannel is added only when the CHANNEL meta-data is "418" or "2019".
            String channelStr = MetaDataUtils.getMetaDataInApp("CHANNEL");
            if ("418".equals(channelStr) || "2019".equals(channelStr)) {
                bundle.putString("appChannel", MetaDataUtils.getMetaDataInApp("CHANNEL"));
            }
            // The request time is recorded just before play, so the stats can measure the time
            // from request to first frame.
            statsRecorder.setPlayRequestTime(System.currentTimeMillis());
            ijkVideoView.play(bundle);
        }
    }

    @Override
    public void onError(ErrorType type, String msg) {
        LogUtils.d("onError--", msg);
    }

    @Override
    public void onSuccess() {
        LogUtils.d("onSuccess--> 游戏play成功");
        // A successful play start closes any queue dialog that status 13 opened.
        dismissQueueDialog();
    }

    @Override
    public void onExitQueue() {
        LogUtils.d("onExitQueue--");
    }

    @Override
    public void onEventCome(MessageEvent msg) {
        if (null == msg) {
            return;
        }
        switch (msg.getCode()) {
            case 31:
                GameMenuDialog.ReportData reportData = (GameMenuDialog.ReportData) msg.getData();
                EventReporter.report(reportData.code, "", "", reportData.first, reportData.second);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessage(Message message) {
        LogUtils.d("onMessage--", message);
        if (null == message) return;
        String payload = message.payload;
        // Only type 4 is acted on. Its payload is parsed with fastjson, and code 100 ends the
        // session through exitGame.
        switch (message.type) {
            case 4:
                if (!TextUtils.isEmpty(payload)) {
                    MessagePayload messagePayload = JSONObject.parseObject(payload,
                            MessagePayload.class);
                    if (messagePayload.code == 100) {
                        exitGame();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSceneChanged(String type) {
        LogUtils.d("--onSceneChanged--", type);
        if (type.contains("firstFrameArrival")) {
            // Guards against repeated firstFrameArrival scenes: the startup work below runs only
            // while the state is still Waiting.
            if (playState != GamePlayState.Waiting) return;
            playState = GamePlayState.Playing;
            playStartTime = SystemClock.uptimeMillis();
            statsRecorder.setFirstFrameTime(System.currentTimeMillis());
            // Dismissing the loading dialog and scheduling the mouse settings are posted to the UI
            // thread through runOnUiThread.
            runOnUiThread(() -> {
                getLoadingDialog(true).dismiss();
                initMouseSettings();
            });
            // Posts event 29 with socketBean, reports A0800, and tells the presenter the game has
            // started.
            EventBusUtil.post(new MessageEvent(29, socketBean));
            EventReporter.report("A0800", "1", "");
            ((CloudGamePresenter) presenter).reportGameStart(gameId);
            guideShown = showGuide();
            LogUtils.d(tag, "--firstFrameArrival");
            firstFrameArrived = true;
            // The QR code is requested at once, but it is shown 2 s later only if the guide did
            // not appear. While the guide is up, it is not scheduled here.
            requestQrCode();
            if (!guideShown) scheduleQrCode();
            // The rest-time countdown, the reminder toasts, the cloud id, the stream URL and the
            // per-minute stats upload all start from the first frame.
            startRestTimer();
            startToastRemind();
            statsRecorder.setCloudId(ijkVideoView.getCloudId());
            statsRecorder.setPlayStartTime(System.currentTimeMillis());
            statsRecorder.setStreamUrl(ijkVideoView.getStreamUrl());
            LogUtils.d(tag, "--cid::" + ijkVideoView.getCloudId());
            scheduleStatsUpdate();
        } else if (type.contains("play")) {
            // A play scene carries extraInfo.cur_rate, which applyResolution maps to a
            // ResolutionInfo to mark the current entry in the menu.
            String extraInfo = JsonUtil.getString(type, "extraInfo");
            int curRate = JsonUtil.getInt(extraInfo, "cur_rate");
            applyResolution(curRate);
        } else if (type.contains("crst")) {
            ToastUtils.showShort("正在切换...");
        } else if (type.contains("cred")) {
            // A cred scene reports the outcome of a resolution switch: result "0" shows a failure
            // toast and "1" a success toast. Either way, the menu is updated to the reported
            // cur_rate.
            String resp = JsonUtil.getString(type, "extraInfo");
            String result = JsonUtil.getString(resp, "result");
            if ("0".equals(result)) {
                ToastUtils.showShort("分辨率设置失败");
            } else if ("1".equals(result)) {
                ToastUtils.showShort("分辨率设置成功");
            }
            int curRate = JsonUtil.getInt(resp, "cur_rate");
            applyResolution(curRate);
        }
    }

    private void initMouseSettings() {
        // A one-shot delay of 100 ms before the mouse step, the start point and the button-mapping
        // mode are applied to the player.
        CountdownUtil.timer(100, new CountdownUtil.TimerCallback() {

            @Override
            public void onStart(Disposable subscription) {
            }

            @Override
            public void onTick(long count) {
                ijkVideoView.setMouseMoveStep(4);
                boolean isMousePoint = ijkVideoView.setInitMousePoint(mouseX, mouseY);
                LogUtils.d(tag, "--mouseX:" + mouseX +
                        "--mouseY:" + mouseY);
                LogUtils.d(tag, "--isMousePoint:" + isMousePoint);
                // mouseMode 1 shows the mouse option in the menu and sets mapping mode 2.
                // Otherwise the option is hidden and the mode becomes gamePadMode, which is 1
                // without mappings and 4 with them.
                if (mouseMode == 1) {
                    gameMenu.setMouseModeVisible(true);
                    ijkVideoView.setButtonMappingMode(2);
                } else {
                    gameMenu.setMouseModeVisible(false);
                    List buttonMappings = ijkVideoView.getButtonMappings();
                    if (buttonMappings == null || buttonMappings.size() == 0) {
                        gamePadMode = 1;
                    } else {
                        gamePadMode = 4;
                    }
                    ijkVideoView.setButtonMappingMode(gamePadMode);
                }
            }
        });
    }

    @Override
    public void LycpPlayerStatusCallback(String msg) {
        LogUtils.d("LycpPlayerStatusCallback--", msg);
        try {
            if (StringUtils.isTrimEmpty(msg)) return;
            if (msg.contains("status")) {
                int state = new org.json.JSONObject(msg).getInt("status");
                // Status 1 calls play() again, and status 7 asks LycpManager for a cloud service
                // with arguments 1 and 0.
                if (state == 1) {
                    ijkVideoView.play();
                } else if (state == 7) {
                    LycpManager.getInstance().getCloudService(1, 0);
                } else if (state == 10) {
                    EventReporter.report("A0831", "0", "排队人数过多", gamePackageName, "0");
                    showQueueMoreDialog();
                } else if (state == 11) {
                    showNoOperateDialog();
                } else if (state == 13) {
                    LogUtils.d("--enter queue" + msg);
                    getLoadingDialog(true).dismiss();
                    showQueue(msg);
                } else if (state == 15) {
                    playState = GamePlayState.Stoped;
                    EventReporter.report("A0850", "1", "", MyApp.getInstance().getUserInfo().getAccount(), gamePackageName, "2");
                    showTimeOverDialog();
                } else if (state == 29) {
                    getLoadingDialog(true).dismiss();
                    String data = JsonUtil.getString(msg, "data");
                    String errorMessage = JsonUtil.getString(data, "errorMessage");
                    ToastUtils.showShort(errorMessage);
                    EventReporter.report("A0831", "0", errorMessage, gamePackageName, firstFrameArrived ? "1" : "0");
                    if (playState != GamePlayState.Stoped)
                        finish();
                } else if (state == 23) {
                    EventReporter.report("A0831", "0", "网络超时", gamePackageName, firstFrameArrived ? "1" : "0");
                    ToastUtils.showShort("网络超时");
                    finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetworkChanged(NetWorkState state) {
        LogUtils.d("onNetworkChanged--", state);
    }

    @Override
    public void onPlayStatus(int type, long data, String action) {
        if (type == 0) {
            statsRecorder.setBandwidth(data);
            data /= 1024;
            // The latency is read from the player on each bandwidth sample and sent to the stats
            // and the wifi indicator together with the speed.
            int delay = ijkVideoView.getVideoLatency();
            statsRecorder.setNetSpeed(data);
            statsRecorder.setLatency(delay);
            gameMenu.setNetSpeed(data);
            vGameNetworkInfo.setNetSpeed(data);
            wifiView.updateNetwork(data, delay);
        } else if (type == 1) {
            statsRecorder.setFps(data);
        } else if (type == 2) {
            statsRecorder.setDecodeTime(data);
        }
    }

    @Override
    public void onPlayerError(String type, String errorInfo) {
        LogUtils.d("onPlayerError--", type, errorInfo);
    }

    @Override
    public void onInputMessage(String inputMsg) {
        LogUtils.d("--onInputMessage::" + inputMsg);
    }

    /**
     * Builds a one-page guide over the menu layout with a show count of 1. The return value is
     * whether it is actually showing, so a guide already used up yields false, and onSceneChanged
     * then schedules the QR code itself.
     */
    private boolean showGuide() {
        GuideModel page = GuideModel.newInstance().setBackgroundColor(getResources().getColor(R.color.block_86));
        guide = GuideBuilder.with(this)
                .setLabel(tag)
                .setShowCounts(1)
                .addGuidePage(page.setLayoutRes(R.layout.guide_game_menu))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(GuideController controller) {
                        scheduleGuideHide();
                    }

                    @Override
                    public void onRemoved(GuideController controller) {

                    }
                })
                .build();
        guide.show();
        return guide.isShowing();
    }

    /**
     * Does nothing when no guide is showing. Otherwise it removes the guide and cancels its 3 s
     * auto-hide timer.
     */
    private void dismissGuide() {
        if (guide == null || !guide.isShowing()) return;
        guide.remove();
        cancelGuideTimer();
    }

    /**
     * Parses msg.data.queues and picks the queue entry that matches this user's priority. It
     * returns coloured text with the position and an estimated wait, the server's plain message
     * for an empty queue, or null when nothing matches or the JSON is malformed.
     */
    private Spannable buildQueueMessage(String msg) {
        Spannable spannable = null;
        QueueInfo.QueuesBean queueBean = null;
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(msg);
            String data = jsonObject.getString("data");
            LogUtils.d("--data--" + data);
            String dataJson = JsonUtil.getString(msg, "data");
            LogUtils.d("--dataJson--" + dataJson);
            org.json.JSONObject json = new org.json.JSONObject(data);
            String queues = json.getString("queues");
            LogUtils.d("--queues-" + queues);
            // An empty queue list, the literal "[]", returns data.message as uncoloured text when
            // that field is present. Otherwise parsing continues with the empty list.
            if (!StringUtils.isTrimEmpty(queues)
                    && "[]".equals(queues)) {
                if (json != null
                        && !json.isNull("message")) {
                    return new SpannableString(json.getString("message"));
                }
            }
            // The queue array is parsed with fastjson into QueuesBean objects. The data string
            // fetched through JsonUtil just above is only logged.
            List<QueueInfo.QueuesBean> queuesBeans = JSON.parseArray(queues, QueueInfo.QueuesBean.class);
            LogUtils.d("--queuesBeans-" + (queuesBeans.isEmpty() ? null : queuesBeans.get(0)));
            if (queues != null && !queues.isEmpty()) {
                // Priority 1 matches userTypes 1 and 2, and priority 0 matches 3 and 4. When
                // several entries match, the last one wins, because the loop keeps overwriting
                // queueBean.
                for (QueueInfo.QueuesBean bean : queuesBeans) {
                    if (bean.getPriorities() != null && !bean.getPriorities().isEmpty()) {
                        List<Integer> priorities = bean.getPriorities();
                        for (Integer integer : priorities) {
                            if (integer == 1 && (userType == 1 || userType == 2)) {
                                queueBean = bean;
                            } else if (integer == 0 && (userType == 3 || userType == 4)) {
                                queueBean = bean;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (queueBean != null) {
            int index = queueBean.getIndex();
            String people = index + "人";
            String time = "";
            // Maps the queue index to a wait estimate: up to 3 gives 1 minute, up to 10 gives 5,
            // up to 20 gives 18, up to 50 gives 39, and anything more gives the one-hour string.
            // For example, index 12 yields "12人" and 18 minutes.
            if (index <= 3) {
                time = getString(R.string.queue_mintue, 1);
            } else if (index <= 10) {
                time = getString(R.string.queue_mintue, 5);
            } else if (index <= 20) {
                time = getString(R.string.queue_mintue, 18);
            } else if (index <= 50) {
                time = getString(R.string.queue_mintue, 39);
            } else {
                time = getString(R.string.queue_hour, 1);
            }
            // Both the people count and the time text are coloured white inside the formatted
            // template.
            String extra = getString(R.string.game_queue_people_and_time, people, time);
            spannable = new SpannableString(extra);
            int peopleIndex = extra.indexOf(people);
            int peopleIndexEnd = peopleIndex + people.length();
            // indexOf finds the first occurrence, so if the people text also appeared earlier in
            // the template, the wrong range would be coloured.
            spannable.setSpan(new ForegroundColorSpan(Color.WHITE), peopleIndex, peopleIndexEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int timeIndex = extra.indexOf(time);
            int timeIndexEnd = timeIndex + time.length();
            spannable.setSpan(new ForegroundColorSpan(Color.WHITE), timeIndex, timeIndexEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The A0830 event is reported only when a matching queue entry was found.
            EventReporter.report("A0830", "1", "", queueBean.getIndex() + "", gamePackageName);
        }
        return spannable;
    }

    private void showQueue(String msg) {
        // A null message from buildQueueMessage is accepted, because showQueueDialog checks it
        // with TextUtils.isEmpty before setting the extra text.
        Spannable info = buildQueueMessage(msg);
        showQueueDialog(info);
    }

    /**
     * Returns early when the menu has not been created yet. A rate with no matching entry in the
     * resolution list leaves the menu and the stats unchanged.
     */
    private void applyResolution(int curRate) {
        if (gameMenu == null) return;
        LogUtils.d("--cur_rate:" + curRate);
        List<ResolutionInfo> list = CloudGameUtils.getResolutionList();
        // The player maps the rate, as a string, to one entry of the list from CloudGameUtils. The
        // entry's id is marked as selected in the menu.
        ResolutionInfo resolutionInfo = ijkVideoView.getResolution(list, "" + curRate, null);
        if (resolutionInfo != null) {
            String highId = resolutionInfo.id;
            gameMenu.updateResolutions(list, highId);
            statsRecorder.setResolutionName(resolutionInfo.name);
            statsRecorder.setResolutionValue(resolutionInfo.peakBitRate);
            statsRecorder.setResolutionValue(resolutionInfo.frameRate);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        statsRecorder = CloudStatsRecorder.getInstance();
        // readArguments writes the game id and name into statsRecorder, so the recorder has to be
        // fetched before the base onCreate gets a chance to call readArguments.
        super.onCreate(savedInstanceState);

    }

    /**
     * Each lifecycle hook forwards to the player view before calling super, so the stream is
     * paused and resumed with the activity.
     */
    @Override
    protected void onRestart() {
        if (ijkVideoView != null)
            ijkVideoView.onRestart(-1);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        if (ijkVideoView != null)
            ijkVideoView.onStart();
        super.onStart();
    }

    @Override
    protected void onResume() {
        if (ijkVideoView != null)
            ijkVideoView.onResume();
        // The Home-key watcher runs only between onResume and onStop, so Home presses are caught
        // only while the game is in the foreground.
        if (homeKeyWatcher != null)
            homeKeyWatcher.startWatch();
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (ijkVideoView != null)
            ijkVideoView.onPause();
        if (reportOnPause) reportPlayStop(0);
        if (!exiting) finish();
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (ijkVideoView != null)
            ijkVideoView.onStop();
        if (homeKeyWatcher != null)
            homeKeyWatcher.stopWatch();
        dismissTimeOverDialog();
        dismissNoOperateDialog();
        dismissQueueDialog();
        dismissQueueMoreDialog();
        LogUtils.d("--game-onstop--");
        EventBusUtil.post(new MessageEvent(25, socketBean));
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Teardown releases the player, resets the app state, disposes every timer including the
        // heartbeat, releases the menu and its USB listener, drops the dialogs, and detaches the
        // presenter before super.
        getLoadingDialog(false).dismiss();
        if (ijkVideoView != null) {
            LogUtils.d(tag, "timeframe -----------onDestroy");
            ijkVideoView.onDestroy();
        }
        AppStateUtils.reset();
        stopTimers();
        CountdownUtil.dispose(heartbeatSubscription);
        if (gameMenu != null) {
            gameMenu.release();
            gameMenu.detachUsbListener();
        }
        clearTimeOverDialog();
        clearNoOperateDialog();
        clearQueueDialog();
        clearQueueMoreDialog();
        // clear disposes the stats subscription already added, and dispose then makes the
        // container refuse any later additions.
        disposables.clear();
        disposables.dispose();
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * False until QrCodeLoader has delivered a helper through onQrCodeLoaded; after that, it
     * defers to the helper's ready state.
     */
    private boolean isQrCodeLoaded() {
        if (qrCodeInfo == null) return false;
        return qrCodeInfo.isReady();
    }

    /**
     * Skips the request when a ready QR code is already held. Otherwise it builds a request from
     * the player's input URL and sends it through the shared loader.
     */
    private void requestQrCode() {
        LogUtils.d(tag, "--qr code prepare request--");
        if (isQrCodeLoaded()) {
            return;
        }
        OnQRCodeRequest qrCodeRequest = buildQrCodeRequest();
        if (qrCodeRequest != null) {
            qrCodeManager.request(1, qrCodeRequest);
        } else {
            LogUtils.e(tag, "获取虚拟手柄输入地址失败");
            ToastUtils.showLong("获取虚拟手柄地址失败！");
        }
    }

    /**
     * Returns null when the player has no input bundle. Otherwise it fills a request with the
     * account, device, game, session, the input and screenshot URLs, the screen resolution and the
     * app package and version, and reports A08411.
     */
    private OnQRCodeRequest buildQrCodeRequest() {
        Bundle bundle = ijkVideoView.getInputUrl();
        if (null != bundle) {
            OnQRCodeRequest qrCodeRequest = new OnQRCodeRequest();
            qrCodeRequest.setUserId(MyApp.getInstance().getUserInfo().getAccount());
            qrCodeRequest.setDeviceId(CloudGameUtils.getDeviceId());
            qrCodeRequest.setGameId(gameId);
            String inputUrl = bundle.getString("inputUrl");
            String imageUrl = bundle.getString("screenShotUrl");
            String resolution = bundle.getString("screenResolution");
            qrCodeRequest.setIndex(1);
            // Orientation 1 means landscape and 2 means portrait, taken from the launch extra.
            qrCodeRequest.setOrientaion(landscape ? 1 : 2);
            qrCodeRequest.setSessionId(sessionId);
            qrCodeRequest.setInputUrl(inputUrl);
            qrCodeRequest.setScreenShotUrl(imageUrl);
            qrCodeRequest.setResolutionRatio(resolution);
            qrCodeRequest.setQRNum(1);
            qrCodeRequest.setGamePkgName(gamePackageName);
            qrCodeRequest.setProductPkgName(com.blankj.utilcode.util.AppUtils.getAppPackageName());
            qrCodeRequest.setVersionName(com.blankj.utilcode.util.AppUtils.getAppVersionName());
            EventReporter.report("A08411", "1", "", sessionId);
            LogUtils.d(tag, "socket request qrcode :" + JsonUtil.toJson(qrCodeRequest));
            return qrCodeRequest;
        }
        return null;
    }

    /**
     * Applies only to userTypes other than 1 and 2. The first call just clears firstPlay, and each
     * later call also reports play state 0 through the presenter before the prompt.
     */
    public void showRemainTime(long waitMseconds, String hint) {
        if (userType != 1 && userType != 2) {
            if (firstPlay) {
                firstPlay = false;
            } else if (presenter != null) {
                ((CloudGamePresenter) presenter).reportPlayState(0);
            }
            if (!StringUtils.isTrimEmpty(hint) && waitMseconds > 0) {
                // The hint's format placeholder is filled with CloudGameUtils.formatTime of the
                // remaining milliseconds. A blank hint or a non-positive time shows nothing.
                hint = String.format(hint, CloudGameUtils.formatTime(waitMseconds));
                showGamePrompt(hint);
            }
        }
    }

    public void hidePromptDelayed() {
        // A one-shot timer of 5000 ms that hides the prompt bar. Its subscription is kept so
        // stopTimers can dispose it.
        CountdownUtil.timer(5000, new CountdownUtil.TimerCallback() {
            @Override
            public void onStart(Disposable subscription) {
                promptSubscription = subscription;
            }

            @Override
            public void onTick(long count) {
                rlGameMsgPrompt.setVisibility(View.GONE);
            }
        });
    }

    private void startRestTimer() {
        // Priority users (1 and 2) get no countdown. Without an init bean from MyApp, neither the
        // first prompt nor the repeating timer starts.
        if (userType == 1 || userType == 2) return;
        long restTime = SPUtils.getInstance().getLong("key_rest_time_space", 300000L);
        if (MyApp.getInstance().getInitBean() == null) return;
        String noVipRemind = MyApp.getInstance().getInitBean().getNoVipSurplusTimeRemind();
        // Shows the full remaining play time once, straight after the first frame, before the
        // first timer tick.
        runOnUiThread(() -> {
            showRemainTime(playTime, noVipRemind);
        });
        // A stored value of 0 keeps the default five-minute period instead of making the timer
        // fire continuously.
        if (restTime != 0) {
            restTimeSpace = restTime;
        }
        CountdownUtil.repeat(this, restTimeSpace, new CountdownUtil.TimerCallback() {
            @Override
            public void onStart(Disposable subscription) {
                restTimeSubscription = subscription;
            }

            @Override
            public void onTick(long count) {
                // Remaining time after count+1 periods. For example, with playTime 630000 and a
                // period of 300000, count 0 gives 330000, count 1 gives 30000, and count 2 gives
                // -270000, which only logs.
                int restTime = (int) (playTime - (count + 1) * restTimeSpace);
                LogUtils.d("rest time：" + restTime);
                EventReporter.report("A0820", "1", "", CloudGameUtils.formatTime(restTime), "");
                if (restTime <= 0) {
                    LogUtils.d(tag, "--app自己倒计时结束--");
                } else {
                    showRemainTime(restTime, noVipRemind);
                }
            }
        });
    }

    private void startToastRemind() {
        // Needs an init bean, a nonzero interval and a non-empty text list. Otherwise no reminder
        // timer starts.
        if (MyApp.getInstance().getInitBean() == null) return;
        long delaySpaceTime = MyApp.getInstance().getInitBean().getToastRemindSpaceTime();
        List<String> remindTexts = MyApp.getInstance().getInitBean().getToastRemind2();
        if (delaySpaceTime == 0 || remindTexts == null || remindTexts.isEmpty()) return;
        CountdownUtil.repeat(this, delaySpaceTime, new CountdownUtil.TimerCallback() {
            @Override
            public void onStart(Disposable subscription) {
                toastSubscription = subscription;
            }

            @Override
            public void onTick(long count) {
                // Each tick shows one text chosen by CloudGameUtils.getRemindText through the
                // shared prompt bar, so it is skipped while another prompt is visible.
                String toastText = CloudGameUtils.getRemindText(remindTexts);
                showGamePrompt(toastText);
            }
        });
    }

    private void showGamePrompt(String text) {
        // Only one prompt is shown at a time: a new text is dropped while the bar is visible. Each
        // shown prompt starts its own 5 s hide timer.
        if (rlGameMsgPrompt.getVisibility() == View.VISIBLE) return;
        if (StringUtils.isTrimEmpty(text)) return;
        tvGameLastTime.setText(text);
        rlGameMsgPrompt.setVisibility(View.VISIBLE);
        ViewAnimUtil.startAnim(context, tvGameLastTime);
        hidePromptDelayed();
    }


    /**
     * Reports how long the stream played. When the first frame never arrived, playStartTime is 0,
     * no record is saved, and the report carries 0 seconds.
     */
    private void reportPlayStop(int finishType) {
        long playDuration = 0;
        if (playStartTime != 0) {
            statsRecorder.setEndTime(System.currentTimeMillis());
            // The uptime difference is saved to the game record in milliseconds, then converted to
            // whole seconds for the A0810 report. For example, 125400 ms is sent as 125.
            playDuration = SystemClock.uptimeMillis() - playStartTime;
            gameRecord.setLastPlayTime(System.currentTimeMillis());
            gameRecord.setPlayDuration(playDuration);
            gameManager.saveGameInfo(gameRecord);
            playDuration = playDuration / 1000;
            statsRecorder.onPlayEnd();
        }
        // The presenter is told the finish type. The same finish type is 0 from onPause and comes
        // from the dialog for time-over and no-operate.
        if (null != presenter) {
            ((CloudGamePresenter) presenter).reportPlayState(finishType);
            EventReporter.report("A0810", "1", "", playDuration + "", exitReason);
        }
    }

    private void stopTimers() {
        // Disposes the rest-time, prompt-hide and toast timers and resets the menu state. The
        // heartbeat and the stats upload are not part of this.
        CountdownUtil.dispose(restTimeSubscription, promptSubscription);
        cancelToastTimer();
        if (gameMenu != null) gameMenu.clearState();
    }

    private void cancelToastTimer() {
        CountdownUtil.dispose(toastSubscription);
    }

    @OnClick({R.id.btn_qr_code_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_qr_code_confirm:
                onClickQrCodeConfirm(view);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.d(tag, "onKeyDown -----------: " + keyCode + ", " + event.getRepeatCount());
        // While the guide is up, every key is consumed. Center dismisses the guide and shows the
        // network info, and MENU dismisses it and opens the menu.
        if (guide != null && guide.isShowing()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    dismissGuide();
                    showNetworkInfo();
                    break;
                case KeyEvent.KEYCODE_MENU:
                    dismissGuide();
                    gameMenu.show();
                    break;
            }
            return true;
        }
        // With the QR panel visible, a center press closes it and shows the network info. The
        // switch below then takes its default branch and consumes the key.
        if (isQrCodeVisible()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    handleKeyAction(1);
                    break;
                default:
                    break;
            }
        }
        switch (keyCode) {
            // STAR, MENU and START close an open QR panel, STAR then showing the network info and
            // MENU or START the menu. Otherwise they open the menu, and the right thumb button
            // toggles the gamepad mode.
            case KeyEvent.KEYCODE_STAR:
                if (isQrCodeVisible()) {
                    handleKeyAction(1);
                } else {
                    showGameMenu();
                }
                break;
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BUTTON_START:
                if (isQrCodeVisible()) {
                    handleKeyAction(2);
                } else {
                    showGameMenu();
                }
                break;
            case KeyEvent.KEYCODE_BUTTON_THUMBR:
                toggleGamePadMode();
                break;
            // Volume keys return false so the system still adjusts the volume. Every other key is
            // consumed by returning true.
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                return false;
            default:
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.d(tag, "dispatchKeyEvent onKeyDown -----------: " + event.getKeyCode() + ", "
                + event.getRepeatCount());
        if (isRepeatedKey(event)) {
            return true;
        }
        // Back-like keys are handled on every action except UP, closing the guide, then the QR
        // panel, or else opening the exit or activity popup. Their UP events fall through to
        // super.
        if (isBackKey(event)) {
            if (event.getAction() != KeyEvent.ACTION_UP) {
                if (guide != null && guide.isShowing()) {
                    dismissGuide();
                    showNetworkInfo();
                } else if (isQrCodeVisible()) {
                    handleKeyAction(1);
                } else {
                    showActivityPopup();
                }
                return true;
            }
        }
        // When no guide appeared and no QR timer is pending, MENU opens the menu here and marks
        // the QR code as pending, so closing the menu schedules it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            if (!guideShown && !isQrTimerActive()) {
                qrPending = true;
                cancelQrTimer();
                gameMenu.show();
                return true;
            }
        }
        // ENTER is re-sent as DPAD_CENTER with the same action, so focused views and onKeyDown
        // only ever see the center key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return super.dispatchKeyEvent(new KeyEvent(event.getAction(),
                    KeyEvent.KEYCODE_DPAD_CENTER));
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * POUND, MEDIA_PLAY_PAUSE and LANGUAGE_SWITCH are treated like BACK.
     */
    private boolean isBackKey(KeyEvent event) {
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK
                || event.getKeyCode() == KeyEvent.KEYCODE_POUND
                || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || event.getKeyCode() == KeyEvent.KEYCODE_LANGUAGE_SWITCH;
    }

    /**
     * Only START and SELECT presses are checked. A dropped press does not update lastKeyTime, so
     * with presses at 1000, 1060 and 1120 ms, the second is dropped and the third passes, since
     * 120 ms have passed.
     */
    private boolean isRepeatedKey(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BUTTON_SELECT
                    || keyCode == KeyEvent.KEYCODE_BUTTON_START) {
                long curTime = System.currentTimeMillis();
                if (lastKeyCode == keyCode && curTime - lastKeyTime < keyRepeatInterval) {
                    return true;
                } else {
                    lastKeyTime = curTime;
                    lastKeyCode = keyCode;
                }
            }
        }
        return false;
    }

    /**
     * Switches between the gamepad mode and mode 2, the mode initMouseSettings uses when mouseMode
     * is 1. For example, with no mappings, mode 1 becomes 2 and mode 2 becomes 1.
     */
    private void toggleGamePadMode() {
        int mode = ijkVideoView.getButtonMappingMode();
        List buttonMappings = ijkVideoView.getButtonMappings();
        if (buttonMappings == null || buttonMappings.size() == 0) {
            gamePadMode = 1;
        } else {
            gamePadMode = 4;
        }
        LogUtils.e("--mCurrentInputMode-" + mode);
        LogUtils.e("--mGamePadMode-" + gamePadMode);
        if (mode == gamePadMode) {
            ijkVideoView.setButtonMappingMode(2);
        } else {
            ijkVideoView.setButtonMappingMode(gamePadMode);
        }
    }

    private void showGameMenu() {
        // Opening the menu hides the operator tip for good. While the tip is still enabled and has
        // not yet been shown, the reminder toasts are paused instead.
        if (isTipShowing()) {
            hideOperatorTip();
        }
        if (gameMenu != null) {
            gameMenu.showMenu(ijkVideoView);
            if (isOperatorTipEnabled()) cancelToastTimer();
        }
    }

    private void showExitDialog() {
        // The exit dialog is created once and reused. Confirming it ends the session through
        // exitGame.
        if (null == exitDialog) {
            exitDialog = new ExitDialog(context) {
                @Override
                public void onConfirm() {
                    exitGame();
                }
            };
        }
        exitDialog.show();
    }

    private void exitGame() {
        // Releases the player and finishes. The play-stop report then comes from onPause, unless a
        // blocking dialog has already reported.
        if (ijkVideoView != null)
            ijkVideoView.release();
        finish();
    }


    private void showQueueDialog(Spannable extra) {
        // Entering the queue sets exiting, so pausing while the dialog is up does not finish the
        // activity.
        exiting = true;
        boolean isVip = PayModeUtil.isVipMode();
        if (queueDialog == null) {
            queueDialog = new BlockDialog(context, Strategy.QUEUE);
        }
        // The dialog is configured and reported as A0510 only when it is first shown. While it is
        // already showing, a later status only replaces the position text.
        if (!queueDialog.isShowing()) {
            String msg = getString(
                    isVip ? R.string.vip_queue_msg : R.string.game_queue_msg);
            queueDialog.setOnExitListener(view -> exitGame())
                    .setMessage(msg)
                    .setOnPayListener(((strategy, clickType, payMsg) -> {
                        if (queueDialog != null && queueDialog.isShowing()) queueDialog.dismiss();
                        if (gameMenu.isShowing()) gameMenu.dismiss();
                        if (clickType == 1) {
                            ToastUtils.showShort(payMsg);
                            exitGame();
                        } else if (clickType == 2) {
                            showPayDialog(strategy, 0, payMsg);
                        } else {
                            showPayDialog(strategy, 1, payMsg);
                        }
                    }));
            if (!TextUtils.isEmpty(extra)) {
                queueDialog.setExtraMessage(extra);
            }
            queueDialog.setCancelable(false);
            queueDialog.show();
            EventReporter.report("A0510", "1", "", 5 + "");
        } else {
            if (!TextUtils.isEmpty(extra)) {
                queueDialog.setCancelable(false);
                queueDialog.setExtraMessage(extra);
            }
        }
    }

    private void dismissQueueDialog() {
        if (queueDialog != null && queueDialog.isShowing()) {
            queueDialog.dismiss();
        }
    }

    private void clearQueueDialog() {
        queueDialog = null;
    }

    private void showQueueMoreDialog() {
        // Offers no exit button. Both the exit listener and cancelling the dialog close the menu
        // and end the session.
        if (queueMoreDialog == null) {
            queueMoreDialog = new BlockDialog(context, Strategy.QUEUE_MORE);
        }
        queueMoreDialog.setShowExit(false)
                .setMessage(getString(R.string.game_exit_queue_people_more))
                .setOnExitListener(view -> {
                    if (queueMoreDialog != null) queueMoreDialog.dismiss();
                    if (gameMenu.isShowing()) gameMenu.dismiss();
                    exitGame();
                })
                .setOnCancelListener(dialog -> {
                    if (queueMoreDialog != null) {
                        queueMoreDialog.dismiss();
                    }
                    if (gameMenu.isShowing()) gameMenu.dismiss();
                    exitGame();
                });
        queueMoreDialog.show();
    }

    private void dismissQueueMoreDialog() {
        if (queueMoreDialog != null && queueMoreDialog.isShowing()) {
            queueMoreDialog.dismiss();
        }
    }

    private void clearQueueMoreDialog() {
        queueMoreDialog = null;
    }

    private void showTimeOverDialog() {
        // Sets exiting and clears reportOnPause before the dialog appears, so the pause it causes
        // neither finishes the activity nor reports a second time.
        exiting = true;
        reportOnPause = false;
        if (timeOverDialog == null) {
            timeOverDialog = new BlockDialog(context, Strategy.TIME_OVER);
        }
        boolean isVip = PayModeUtil.isVipMode();
        String msg = getString(isVip ? R.string.game_buy_time_over : R.string.game_time_over);
        timeOverDialog.setShowExit(false)
                .setMessage(msg)
                .setShowPay(true)
                .setOnExitListener(view -> {
                    if (gameMenu.isShowing()) gameMenu.dismiss();
                    finish();
                })
                .setOnPayListener(((strategy, clickType, payMsg) -> {
                    if (timeOverDialog != null) {
                        timeOverDialog.dismiss();
                    }
                    if (gameMenu.isShowing()) gameMenu.dismiss();
                    if (clickType == 1) {
                        ToastUtils.showShort(payMsg);
                        exitGame();
                    } else if (clickType == 2) {
                        showPayDialog(strategy, 0, payMsg);
                    } else {
                        showPayDialog(strategy, 1, payMsg);
                    }
                }));
        // The stop work runs only when the dialog is not yet showing: it stops the timers,
        // releases the player, reports with the dialog's finish type, and hides any QR panel.
        // Later calls only reapply the dialog settings.
        if (!timeOverDialog.isShowing()) {
            timeOverDialog.show();
            stopTimers();
            ijkVideoView.release();
            reportPlayStop(timeOverDialog.getFinishType());

            if (layoutQrCode != null && layoutQrCode.getVisibility() == View.VISIBLE) {
                layoutQrCode.setVisibility(View.GONE);
                ivQrCode.clear();
            }
        }
    }

    private void dismissTimeOverDialog() {
        if (timeOverDialog != null && timeOverDialog.isShowing()) {
            timeOverDialog.dismiss();
        }
    }

    private void clearTimeOverDialog() {
        timeOverDialog = null;
    }

    private void showNoOperateDialog() {
        // Like the time-over dialog, this keeps the activity alive on pause and reports play stop
        // itself. Here, though, the timers, the release and the report run on every call.
        exiting = true;
        reportOnPause = false;
        if (noOperateDialog == null) {
            noOperateDialog = new BlockDialog(context, Strategy.NO_OPERATE);
        }
        noOperateDialog.setMessage(getString(R.string.game_no_operate))
                .setShowPay(false).setShowExit(false).setOnExitListener(view -> {
                    // The exit action clears exiting before finish, so a pause that follows goes
                    // through the normal finish path.
                    exiting = false;
                    if (gameMenu.isShowing()) gameMenu.dismiss();
                    finish();
                })
                .setOnPayListener(((strategy, clickType, payMsg) -> {
                    if (noOperateDialog != null) {
                        noOperateDialog.dismiss();
                    }
                    if (gameMenu.isShowing()) gameMenu.dismiss();
                    if (clickType == 1) {
                        ToastUtils.showShort(payMsg);
                        exitGame();
                    } else if (clickType == 2) {
                        showPayDialog(strategy, 0, payMsg);
                    } else {
                        showPayDialog(strategy, 1, payMsg);
                    }
                }))
                .show();
        stopTimers();
        ijkVideoView.release();
        reportPlayStop(noOperateDialog.getFinishType());
    }

    private void dismissNoOperateDialog() {
        if (noOperateDialog != null && noOperateDialog.isShowing()) {
            noOperateDialog.dismiss();
        }
    }

    private void clearNoOperateDialog() {
        noOperateDialog = null;
    }

    @Override
    public void onResolutionSelected(ResolutionInfo resolution) {
        LogUtils.d("--resolution:" + resolution.toString());
        statsRecorder.setResolutionName(resolution.name);
        statsRecorder.setResolutionValue(resolution.peakBitRate);
        statsRecorder.setResolutionValue(resolution.frameRate);
        if (ijkVideoView != null) {
            ijkVideoView.onSwitchResolution(1, resolution, 0);
        }
    }

    @Override
    public void onSwitchMouseMode(boolean enable) {
        // The enable flag is only logged; every call toggles the mapping mode through
        // toggleGamePadMode.
        LogUtils.d("--onSwitchMouseMode--" + enable);
        toggleGamePadMode();
    }

    @Override
    public OnQRCodeRequest getQrCodeRequest() {
        return buildQrCodeRequest();
    }

    public void onClickQrCodeConfirm(View view) {
        LogUtils.d("--onClickQrCodeConfirm--click-");
        handleKeyAction(1);
    }

    private boolean isQrCodeVisible() {
        if (layoutQrCode == null) return false;
        return layoutQrCode.getVisibility() == View.VISIBLE;
    }

    private boolean isQrCodeSupported() {
        // Returns false only when the app package is com.tv.qw.him and the CHANNEL meta-data is
        // "418" together. Every other combination shows QR codes.
        return !"com.tv.qw.him".equals(com.blankj.utilcode.util.AppUtils.getAppPackageName())
                || !"418".equals(MetaDataUtils.getMetaDataInApp("CHANNEL"));
    }

    private void showQrCode() {
        // When QR codes are not supported, the panel is closed through handleKeyAction(1), which
        // also shows the network info and schedules the operator tip.
        if (!isQrCodeSupported()) {
            LogUtils.d(tag, "--星禾渠道不显示二维码--");
            handleKeyAction(1);
            return;
        }
        // Nothing happens until a ready QR helper is held or while the panel is already visible.
        if (!isQrCodeLoaded()) {
            LogUtils.d(tag, "--qr code is not available");
            return;
        }
        if (layoutQrCode == null) return;
        LogUtils.d(tag, "--layoutQrCode.getTag()=" + layoutQrCode.getTag());
        if (isQrCodeVisible()) {
            return;
        }
        LogUtils.d(tag, "--layoutQrCode.getVisibility()=" + layoutQrCode.getVisibility());
        wifiView.setFocusState(true);
        ivQrCode.setQrCode(qrCodeInfo);
        // Closing the QR code from the helper's side clears the image, hides the panel and
        // re-enables the hand-shank entry in the menu.
        qrCodeInfo.setCloseListener(new QrCodeCloseListener() {
            @Override
            public void onClose() {
                ivQrCode.clear();
                layoutQrCode.setVisibility(View.GONE);
                gameMenu.setHandShankEnabled(true);
            }
        });
        layoutQrCode.setVisibility(View.VISIBLE);
        // The confirm button takes focus, so a center press or a click on it closes the panel
        // through onClickQrCodeConfirm.
        btnQrCodeConfirm.requestFocus();
    }

    private void handleKeyAction(int code) {
        // Always hides and clears the QR panel and schedules the operator tip. Code 1 then shows
        // the network info, code 2 opens the menu, and other codes drop the wifi focus.
        if (layoutQrCode == null) return;
        layoutQrCode.setVisibility(View.GONE);
        ivQrCode.clear();
        scheduleOperatorTip();
        switch (code) {
            case 1:
                showNetworkInfo();
                break;
            case 2:
                gameMenu.show();
                break;
            default:
                wifiView.setFocusState(false);
        }
    }

    private boolean isOperatorTipEnabled() {
        // Defaults to true. hideOperatorTip stores false, after which neither the tip nor its
        // pause of the reminder toasts happens again.
        return SPUtils.getInstance().getBoolean("game_operator_tip_for_onece", true);
    }

    private boolean isTipShowing() {
        return tipState == 1;
    }

    private void setTipState(int state) {
        tipState = state;
    }

    // 延迟弹出提示
    private void scheduleOperatorTip() {
        if (!isOperatorTipEnabled()) return;
        // The tip appears 3000 ms after the QR panel closes, but only while the preference is
        // still true.
        CountdownUtil.timer(3000, new CountdownUtil.TimerCallback() {
            @Override
            public void onTick(long count) {
                showOperatorTip();
            }

            @Override
            public void onStart(Disposable subscription) {
            }
        });
    }

    private void showOperatorTip() {
        // The tip has no hide timer. It stays in the prompt bar until showGameMenu calls
        // hideOperatorTip.
        setTipState(1);
        tvGameLastTime.setText(R.string.game_operator_tip_for_onece);
        rlGameMsgPrompt.setVisibility(View.VISIBLE);
        ViewAnimUtil.startAnim(context, tvGameLastTime);
    }

    private void hideOperatorTip() {
        // Hiding the tip stores false in the preference and restarts the reminder toasts that
        // showGameMenu paused while the tip was enabled.
        rlGameMsgPrompt.setVisibility(View.GONE);
        SPUtils.getInstance().put("game_operator_tip_for_onece", false);
        setTipState(0);
        startToastRemind();
    }

    private void showNetworkInfo() {
        // The network panel is pointed at the player and this host, then shown for 3000 ms with
        // auto-hide.
        vGameNetworkInfo.setVideoView(ijkVideoView);
        vGameNetworkInfo.setHost(this);
        vGameNetworkInfo.setDuration(3000);
        vGameNetworkInfo.setAutoHide(true);
        vGameNetworkInfo.show();
    }

    private void scheduleQrCode() {
        // Waits 2000 ms, then shows the QR code on the main thread, bound to this activity through
        // RxLife.as(this). If the menu is open at that moment, the QR code is marked pending and
        // shown after the menu closes.
        Observable.timer(2000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable subscription) {
                        qrTimerSubscription = subscription;
                    }

                    @Override
                    public void onNext(Long value) {
                        Log.e(tag, "--qr code: task showQr() ");
                        if (!gameMenu.isShowing()) showQrCode();
                        else qrPending = true;
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {
                        // On completion the subscription is disposed and the field is nulled, so
                        // isQrTimerActive reports false again.
                        cancelQrTimer();
                    }
                });
    }

    private void cancelQrTimer() {
        if (qrTimerSubscription == null) return;
        qrTimerSubscription.dispose();
        qrTimerSubscription = null;
    }

    private boolean isQrTimerActive() {
        // True only while the 2 s QR delay is still counting. dispatchKeyEvent uses it to leave
        // MENU to onKeyDown during that window.
        if (qrTimerSubscription == null)
            return false;
        return !qrTimerSubscription.isDisposed();
    }

    private void scheduleGuideHide() {
        // At most one auto-hide timer runs: a second onShowed is ignored while guideSubscription
        // is set.
        if (guideSubscription != null) return;
        Observable.timer(3000L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable subscription) {
                        guideSubscription = subscription;
                    }

                    @Override
                    public void onNext(Long value) {
                        // After 3000 ms the guide is removed and the network info is shown, the
                        // same result as pressing center on the guide.
                        dismissGuide();
                        showNetworkInfo();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        cancelGuideTimer();
                    }
                });
    }

    private void cancelGuideTimer() {
        if (guideSubscription != null) {
            guideSubscription.dispose();
            guideSubscription = null;
        }
    }

    public void startHeartbeat() {
        // Starts with a delay argument of 0 and a period argument of 30000 ms. Each tick sends a
        // presenter heartbeat while the presenter exists.
        CountdownUtil.interval(0, 30 * 1000, new CountdownUtil.TimerCallback() {
            @Override
            public void onStart(Disposable subscription) {
                heartbeatSubscription = subscription;
            }

            @Override
            public void onTick(long count) {
                LogUtils.d("go - heart beat");
                if (presenter != null) ((CloudGamePresenter) presenter).sendHeartbeat();
            }
        });
    }

    @Override
    protected void handleEvent(MessageEvent msgEvent) {
        // Event 26 republishes event 29 with socketBean. Event 30 refreshes the menu's hand-shank
        // icon, and other codes are ignored.
        switch (msgEvent.getCode()) {
            case 26:
                EventBusUtil.post(new MessageEvent(29, socketBean));
                break;
            case 30:
                if (gameMenu != null) gameMenu.refreshHandShankIcon();
            default:
        }
    }

    private void showPayDialog(String strategy, int isDouble, String payMsg) {
        LogUtils.d("--isDouble--" + isDouble);
        // isDouble 0 shows a single confirm button that ends the session. 1 offers retrying the
        // payment or ending the session. Other values show nothing.
        if (isDouble == 0) {
            AlertDialogUtils.showConfirmDialog(payMsg,
                    null,
                    getString(R.string.confirm),
                    false,
                    () -> {
                        exitGame();
                    });
        } else if (isDouble == 1) {
            AlertDialogUtils.showRetryDialog(payMsg,
                    getString(R.string.tariff_if_payed_retry),
                    getString(R.string.retry),
                    getString(R.string.confirm),
                    false,
                    () -> {
                        retryPayment(strategy);
                    },
                    () -> {
                        exitGame();
                    });
        }
    }

    private void retryPayment(String strategy) {
        // A successful retry toasts the message, reports A0522, posts a sticky event 23 with the
        // action code, and ends the session.
        PayService.getInstance().retryPay(strategy, new PayCallback() {
            @Override
            public void onSuccess(String strategy, int actionCode, String msg, Object object) {
                ToastUtils.showShort(msg);
                EventReporter.report("A0522", "1", "", strategy);
                EventBusUtil.postSticky(new MessageEvent(23, actionCode));
                exitGame();
            }

            @Override
            public void onFailure(String strategy, int actionCode, int payState, String msg, Object object) {
                // payState 0 reports A0521 and offers a retry. 1 marks the user as VIP, posts
                // event 23 with 1 and exits. -1 posts event 23 with 0 and offers a retry. -2 shows
                // the single-button dialog. Any other state offers a retry.
                if (payState == 0) {
                    EventReporter.report("A0521", "0", msg, strategy);
                } else if (payState == 1) {
                    ToastUtils.showShort("订单已支付");
                    EventReporter.report("A0522", "1", "", strategy);
                    com.tv.market.operator.entity.UserInfo userInfo = MyApp.getInstance().getUserInfo();
                    if (userInfo != null) {
                        userInfo.setIsVip(1);
                    }
                    EventBusUtil.postSticky(new MessageEvent(23, 1));
                    exitGame();
                    return;
                } else if (payState == -1) {
                    EventBusUtil.postSticky(new MessageEvent(23, 0));
                } else if (payState == -2) {
                    showPayDialog(strategy, 0, msg);
                    return;
                }
                showPayDialog(strategy, 1, msg);
            }

            @Override
            public void onStart(String strategy) {

            }
        });
    }

    @Override
    public void refreshBlockDialog(int type) {
        if (Strategy.TIME_OVER.getValue() == type) {
            if (timeOverDialog != null) timeOverDialog.refresh();
        } else if (Strategy.NO_OPERATE.getValue() == type) {
            if (noOperateDialog != null) noOperateDialog.refresh();
        }
    }

    @Override
    public void onQrCodeLoaded(QrCodeHelper qrCodeInfo) {
        this.qrCodeInfo = qrCodeInfo;
        if (layoutQrCode.getVisibility() == View.GONE) return;
        if (qrCodeInfo.getStatus() == 1) {
            showQrCode();
        }
    }

    @Override
    public void onQrCodeRefresh() {
        // A refresh while the panel is hidden is ignored. Otherwise a new request is sent, unless
        // the current helper is still ready.
        if (layoutQrCode.getVisibility() == View.GONE) return;
        requestQrCode();
    }

    @Override
    public boolean isOverlayShowing() {
        if (layoutQrCode.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (vGameNetworkInfo.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (gameMenu.isShowing()) {
            return true;
        }
        return false;
    }

    @Override
    public void onViewVisibilityChanged(int visibility, ViewEnum viewEnum) {
        // The wifi indicator is focused exactly while the reporting view is visible.
        wifiView.setFocusState(visibility == View.VISIBLE);
    }

    private void scheduleStatsUpdate() {
        // Uploads the recorded stats once a minute on the IO scheduler, starting a minute after
        // the first frame. The subscription goes into disposables, so onDestroy stops it.
        Observable.interval(1L, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Long value) {
                        if (statsRecorder == null) return;
                        statsRecorder.uploadStats();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 展示游戏弹窗
     **/
    void showActivityPopup() {
        // 获取运营活动弹窗
        final ActivitiesPushBean pushBean = ActivitiesManager.getPushBean(2);
        // Without a push bean, or when NetworkUtils.isConnected() returns false, the plain exit dialog is shown.
        if (pushBean == null || !NetworkUtils.isConnected()) {
            showExitDialog();
        } else {
            final int id = pushBean.getId();
            final int frequency = pushBean.getBombFrequency();
            // Frequency 1 shows the activity guide directly. Any other frequency asks the server
            // for the remaining show count, and a count of 0 or less falls back to the exit
            // dialog.
            if (frequency == 1) {
                showActivitiesGuide(pushBean);
            } else {
                OperatorRequests.getInstance().getActivityPushShowNum(id, frequency, 0,
                        new ActivityApi.ShowNumCallback() {
                            @Override
                            public void onResult(int num) {
                                if (num > 0) {
                                    showActivitiesGuide(pushBean);
                                } else {
                                    showExitDialog();
                                }
                            }

                        });
            }
        }
    }

    /**
     * 运营活动弹窗
     **/
    void showActivitiesGuide(final ActivitiesPushBean pushBean) {
        // Opens the activity dialog for push type 2. Its exit action ends the session through
        // exitGame.
        new ActivitiesGuideDialog(getContext(), pushBean, 2) {
            @Override
            protected void onExitGame() {
                exitGame();
            }
        }.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_game;
    }

    /**
     * Tracks the stream's progress: Waiting until the first frame, Playing after it, and Stoped
     * once status 15 ends the play time.
     */
    protected enum GamePlayState {
        Waiting, Playing, Stoped, Exist
    }
}
