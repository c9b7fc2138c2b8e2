/*
 * Shows a splash screen while it reads any deep link, loads remote config and init data, and
 * checks for an app update, then opens either the deep-linked screen or MainActivity. Two flags
 * gate the exit: initFinished is set when the init request ends either way, and configReady is set
 * through markConfigReady. navigateIfReady acts only once both are true. Without a deep link the
 * splash stays up at least three seconds from initData. The update check runs alongside; its
 * background URL check hands back through splashHandler, which may start DownloadApkService.
 */
package com.tv.market.operator.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;

import com.allen.library.interceptor.Transformer;
import com.auth.sdk.AuthCallback;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.operator.api.provider.ProviderHolder;
import com.tv.market.operator.MyApp;
import com.tv.market.operator.R;
import com.tv.market.operator.mvp.presenter.WelcomePresenter;
import com.tv.market.operator.mvp.view.WelcomeView;
import com.tv.market.operator.base.MyBaseActivity;
import com.tv.market.operator.api.ApiService;
import com.tv.market.operator.api.ApiCallback;
import com.tv.market.operator.entity.UpdateInfo;
import com.tv.market.operator.entity.UserInfo;
import com.tv.market.operator.service.DownloadApkService;
import com.tv.market.operator.util.ImageLoader;
import com.tv.market.operator.util.PackageVerifier;
import com.yao.mybaselib.mvp.BasePresenter;
import com.yao.mybaselib.util.JsonUtil;

public class WelcomeActivity extends MyBaseActivity implements WelcomeView {

    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    /**
     * Set by either outcome of the init request; together with configReady it gates
     * navigateIfReady.
     */
    private boolean initFinished = false;
    private boolean configReady = false;
    /**
     * The time initData ran; waitForSplash measures the minimum splash time from it.
     */
    private long startTime;
    private boolean hasDeepLink = false;
    /**
     * -1 means no id. deepLinkType is 1 for a game, 2 for an activity and 0 for none.
     */
    private int deepLinkGameId = -1;
    private int deepLinkActivityId = -1;
    private int deepLinkType = 0;
    private static final int MSG_CHECK_UPDATE = 100;
    /**
     * Minimum time in milliseconds the splash stays up when no deep link is pending.
     */
    private static final int SPLASH_DEFAULT_DELAY = 3_000;
    @SuppressLint("HandlerLeak")
    private Handler splashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CHECK_UPDATE) {
                downloadUpdateIfNeeded();
            } else {
                enterMain();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Filled by checkAppUpdate on a 10000 response and read by both the background check and
     * downloadUpdateIfNeeded.
     */
    private UpdateInfo updateInfo;
    private boolean updateUrlValid;
    /**
     * Runs on its own thread started by checkAppUpdate. It records the URL result on MyApp, then
     * posts MSG_CHECK_UPDATE so that downloadUpdateIfNeeded runs on the handler's thread rather
     * than here.
     */
    private Runnable updateCheckTask = new Runnable() {
        @Override
        public void run() {
            String url = updateInfo.getPkgUrl();// check if update url is valid or not
            updateUrlValid = PackageVerifier.isUrlValid(url);
            MyApp.getInstance().setUpdateChecked(updateUrlValid);
            LogUtils.d("--appUpdate updateInfo checkUrl: --" + updateUrlValid);
            Message msg = new Message();
            msg.what = MSG_CHECK_UPDATE;
            splashHandler.sendMessageDelayed(msg, 10);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createWelcomePresenter();
    }

    @Override
    protected void onDestroy() {
        if (splashHandler != null) {
            // Drops the pending auth check, splash timeout and update message, so none of them
            // starts a screen or a download after the activity is gone.
            splashHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    protected WelcomePresenter createWelcomePresenter() {
        return new WelcomePresenter(this);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // no arguments
    }

    @Override
    protected void initData() {
        // Resetting the gates here means each initData run waits for both a new config and a new
        // init result.
        initFinished = false;
        configReady = false;
        startTime = System.currentTimeMillis();
        handleIntent();
        ((WelcomePresenter) presenter).loadConfig();
        // The login type is "0" when a cached user has a non-blank account, and "1" otherwise.
        String loginType = MyApp.getInstance().getUserInfo() != null && !StringUtils.isTrimEmpty(MyApp.getInstance().getUserInfo().getAccount()) ? "0" : "1";
        ((WelcomePresenter) presenter).reportEvent("A0000", "1", "", loginType, "");

        loadSplashImage();
        // The auth check and init request start one second after the splash appears; that second
        // counts toward the three-second minimum.
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkAuth();
            }
        }, 1_000);
    }

    private void loadSplashImage() {
        String url = SPUtils.getInstance().getString("key_splash_img");
        if (!StringUtils.isTrimEmpty(url)) {
            ImageLoader.load(context, url, mIvBg, 0);
        }
    }

    private void checkAuth() {
        // With no auth info the init request goes out directly; otherwise the info is registered
        // first.
        String authinfo = (String) MyApp.getInstance().getRequestParams().get("authInfo");
        if (TextUtils.isEmpty(authinfo)) {
            requestInit();
        } else {
            ProviderHolder.getProvider().registerAuthInfo(authinfo, new AuthCallback() {
                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onError(String message) {
                }
            });
            // Called right after registration starts, without waiting for its callbacks, which do
            // nothing.
            requestInit();
        }
    }

    private void requestInit() {
        String authinfo = (String) MyApp.getInstance().getRequestParams().get("authInfo");
        // The update check is fired alongside the init request and does not gate navigation.
        checkAppUpdate(authinfo);
        String channel = com.blankj.utilcode.util.MetaDataUtils.getMetaDataInApp("CHANNEL");
        com.allen.library.RxHttpUtils.createApi(ApiService.class).getInitInfo(authinfo, channel, com.blankj.utilcode.util.AppUtils.getAppVersionCode())
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new ApiCallback() {

                    @Override
                    protected void onError(String responseMessage) {
                        LogUtils.d(responseMessage);
                        // A failed init still sets the flag so the splash can move on; no init
                        // bean is stored.
                        initFinished = true;
                        navigateIfReady();
                    }

                    @Override
                    protected void onSuccess(String json) {
                        if (!StringUtils.isTrimEmpty(json)) {
                            LogUtils.d("--initBean--" + json);
                            // Only the data field is saved under key_init_bean; a blank response
                            // leaves the previously stored value.
                            String initBean = JsonUtil.getString(json, "data");
                            SPUtils.getInstance().put("key_init_bean", initBean);
                        }
                        initFinished = true;
                        navigateIfReady();
                    }
                });
    }

    @Override
    public void navigateIfReady() {
        // markConfigReady only sets its flag, so if config arrives after init has finished,
        // navigation waits for the next navigateIfReady call.
        if (initFinished && configReady) {
            if (hasDeepLink) {
                navigateDeepLink();
            } else {
                waitForSplash();
            }
        }
    }

    private void navigateDeepLink() {
        // Type 1 opens the game detail with the game id, and type 2 opens the activity detail with
        // from-type 4. Both finish this screen. No other type can occur here, because hasDeepLink
        // is only set together with one of them.
        if (deepLinkType == 1) {
            Intent intent = new Intent(WelcomeActivity.this, GameDetailActivity.class);
            intent.setAction("com.tv.game.ACTION_DEEP_LINK");
            Bundle bundle = new Bundle();
            bundle.putInt("key_resource_id", deepLinkGameId);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else if (deepLinkType == 2) {
            Intent intent = new Intent(WelcomeActivity.this, ActivitiesDetailActivity.class);
            intent.setAction("com.tv.game.ACTION_DEEP_LINK");
            Bundle bundle = new Bundle();
            bundle.putInt("activities_id", deepLinkActivityId);
            bundle.putInt("activities_from_type", 4);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    private void waitForSplash() {
        // Example: if init and config finish 1200 ms after initData, message 0 is sent 1800 ms
        // later; at 3500 ms MainActivity opens at once.
        long interval = System.currentTimeMillis() - startTime;
        LogUtils.d("--interval-" + interval);
        if (interval < SPLASH_DEFAULT_DELAY) {
            splashHandler.sendEmptyMessageDelayed(0, SPLASH_DEFAULT_DELAY - interval);
        } else {
            enterMain();
        }
    }

    private void enterMain() {
        ActivityUtils.startActivity(MainActivity.class);
        finish();
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // do nothing in this activity
    }

    @Override
    public void markConfigReady() {
        configReady = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        ((WelcomePresenter) presenter).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void handleIntent() {
        Intent intent = getIntent();
        String channel = com.blankj.utilcode.util.MetaDataUtils.getMetaDataInApp("CHANNEL");
        if (intent != null) {
            String action = intent.getAction();
            Uri uri = intent.getData();
            String id = intent.getStringExtra("id");
            String activity = intent.getStringExtra("activity");
            // The "lndx" channel takes ids from string extras; every other channel takes them from
            // the query of an ACTION_VIEW URI.
            switch (channel) {
                case "lndx":
                    try {
                        if (!TextUtils.isEmpty(id) && Integer.valueOf(id) > -1) {
                            hasDeepLink = true;
                            deepLinkGameId = Integer.valueOf(id);
                            deepLinkType = 1;
                        }
                        // When both ids are present the activity link wins, because type 2 is
                        // assigned last; the game id is still stored.
                        if (!TextUtils.isEmpty(activity) && Integer.valueOf(activity) > -1) {
                            hasDeepLink = true;
                            deepLinkActivityId = Integer.valueOf(activity);
                            deepLinkType = 2;
                        }
                    } catch (NumberFormatException ignored) {
                        // An extra that is not a number opens no link.
                    }
                    break;
                default:
                    boolean isLink = Intent.ACTION_VIEW.equals(action);
                    final int gameId = parseIntParam(uri, "id");
                    final int activityId = parseIntParam(uri, "activity");
                    // A value must be 0 or more to count; -1 from parseIntParam means absent or
                    // unreadable.
                    if (isLink && gameId > -1) {
                        hasDeepLink = true;
                        deepLinkGameId = gameId;
                        deepLinkType = 1;
                    }
                    if (isLink && activityId > -1) {
                        hasDeepLink = true;
                        deepLinkActivityId = activityId;
                        deepLinkType = 2;
                    }
                    break;
            }
            // The presenter hears about the link before loadConfig runs, since initData calls
            // handleIntent first.
            if (hasDeepLink) {
                ((WelcomePresenter) presenter).prepareDeepLink();
            }
        }
    }

    /**
     * Returns -1 for a null URI, a missing or empty parameter, or text that is not an integer.
     * Example: ?id=42 gives 42 and ?id=abc gives -1.
     */
    private int parseIntParam(Uri uri, String name) {
        if (uri == null) {
            return -1;
        }
        int result = -1;
        try {
            String paramStr = uri.getQueryParameter(name);
            if (!TextUtils.isEmpty(paramStr)) {
                result = Integer.parseInt(paramStr);
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    private void checkAppUpdate(String authinfo) {
        com.allen.library.RxHttpUtils.createApi(ApiService.class).checkUpdate(authinfo)
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new com.allen.library.observer.StringObserver() {
                    @Override
                    protected void onError(String responseMessage) {
                        LogUtils.d("--appUpdate onError--" + responseMessage);
                        // Both outcomes clear the stored and in-memory update info first, so only
                        // a fresh 10000 response can set it again.
                        SPUtils.getInstance().put("key_update_info", "");
                        MyApp.getInstance().setUpdateInfo(null);
                    }

                    @Override
                    protected void onSuccess(String responseData) {
                        LogUtils.d("--appUpdate onSuccess--" + responseData);
                        SPUtils.getInstance().put("key_update_info", "");
                        MyApp.getInstance().setUpdateInfo(null);
                        if (StringUtils.isTrimEmpty(responseData)) {
                            return;
                        }
                        int resultCode = JsonUtil.getInt(responseData, "code");
                        // Only code 10000 with a parsable data field stores the update and starts
                        // the background URL check.
                        if (resultCode == 10000) {
                            updateInfo = JsonUtil.fromJson(responseData, "data", UpdateInfo.class);
                            if (updateInfo != null && splashHandler != null) {
                                SPUtils.getInstance().put("key_update_info", JsonUtil.toJson(updateInfo));
                                new Thread(updateCheckTask).start();
                            }
                        }
                    }
                });
    }

    private void downloadUpdateIfNeeded() {
        if (updateInfo == null) {
            LogUtils.d("--appUpdate updateInfo == null --");
            return;
        }
        int currentVersionCode = com.blankj.utilcode.util.AppUtils.getAppVersionCode();
        int serverVersionCode = updateInfo.getVersionCode();
        int updateType = updateInfo.getPkgUpdateType();
        boolean md5Exist = PackageVerifier.isApkExist(updateInfo.getPkgMD5(), true);
        // The download starts only when the update type is 0, the server version is newer, the URL
        // checked valid and no APK with that MD5 exists. Example: with 10 installed, a server
        // version of 12, type 0, a valid URL and no file, the download starts; a server version of
        // 10 does not start it.
        if (updateType == 0 && serverVersionCode > currentVersionCode && updateUrlValid && !md5Exist) {
            DownloadApkService.start(MyApp.getInstance());
        }
    }
}
