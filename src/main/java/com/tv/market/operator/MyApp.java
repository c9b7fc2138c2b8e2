/*
 * Keeps app-wide state on the single Application instance, which onCreate publishes through
 * getInstance. The user, init settings, app state and update-checked flag live only in memory. The
 * update info round-trips through SharedPreferences as JSON, and the SDK flag is static.
 * requestParams is seeded with the provider's authInfo at start and handed out live, so a caller
 * that puts into it changes what every later reader sees.
 */
package com.tv.market.operator;

import android.app.Application;

import com.operator.api.provider.ProviderHolder;
import com.blankj.utilcode.util.SPUtils;
import com.tv.market.operator.entity.InitBean;
import com.tv.market.operator.entity.UpdateInfo;
import com.tv.market.operator.entity.UserInfo;
import com.yao.mybaselib.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: one instance that the screens reach for shared state (the user, the
 * parameters every request sends, the start-up settings).
 */
public class MyApp extends Application {
    /**
     * Set in onCreate; getInstance returns null before the Application has been created.
     */
    private static MyApp instance;
    private final Map<String, Object> requestParams = new HashMap<>();
    private UserInfo userInfo;
    private InitBean initBean;
    private int appState;
    private boolean updateChecked;
    /**
     * Static, unlike the other flags, so isSdkReady can be read without an instance, though the
     * setter still needs one.
     */
    private static boolean sdkReady;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Read once here; nothing in this class refreshes the auth info later.
        requestParams.put("authInfo", ProviderHolder.getProvider().getAuthInfo());
    }

    /** Whether the cloud-game SDK is initialised (a failed init clears it). */
    public static boolean isSdkReady() {
        return sdkReady;
    }

    public void setSdkReady(boolean ready) {
        sdkReady = ready;
    }

    public Map<String, Object> getRequestParams() {
        return requestParams;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public InitBean getInitBean() {
        return initBean;
    }

    public void setInitBean(InitBean initBean) {
        this.initBean = initBean;
    }

    public int getAppState() {
        return appState;
    }

    public void setAppState(int appState) {
        this.appState = appState;
    }

    /** The update info lives in the stored key_update_info, where the splash keeps it. */
    public UpdateInfo getUpdateInfo() {
        // setUpdateInfo(null) stores an empty string, so a cleared value and a never-set key both
        // reach JsonUtil as empty text.
        return JsonUtil.fromJson(SPUtils.getInstance().getString("key_update_info"), UpdateInfo.class);
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        SPUtils.getInstance().put("key_update_info", updateInfo == null ? "" : JsonUtil.toJson(updateInfo));
    }

    public boolean isUpdateChecked() {
        return updateChecked;
    }

    public void setUpdateChecked(boolean updateChecked) {
        this.updateChecked = updateChecked;
    }
}
