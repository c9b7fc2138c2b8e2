package com.tv.market.operator;

import android.app.Application;

import com.operator.api.provider.ProviderHolder;
import com.tv.market.operator.entity.InitBean;
import com.tv.market.operator.entity.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: one instance that the screens reach for shared state (the user, the
 * parameters every request sends, the start-up settings).
 */
public class MyApp extends Application {
    private static MyApp instance;
    private final Map<String, Object> requestParams = new HashMap<>();
    private UserInfo userInfo;
    private InitBean initBean;
    private int appState;
    private static boolean sdkReady;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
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
}
