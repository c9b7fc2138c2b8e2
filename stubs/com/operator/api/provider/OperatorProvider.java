/*
 * Stand-in for the operator sign-in SDK's provider (the operator's box login is not rebuilt):
 * the device id from Android, fixed operator and merchant numbers, the box user's auth info from
 * the system property "operator.authInfo" (none when unset), and an auth registration that
 * accepts any non-empty auth info.
 */
package com.operator.api.provider;

import android.provider.Settings;

import com.auth.sdk.AuthCallback;

public class OperatorProvider {

    public String getDeviceId() {
        return Settings.Secure.getString(android.app.ActivityThread.currentApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public String getOperatorId() {
        return "operator-stand-in";
    }

    public String getMechNo() {
        return "merchant-stand-in";
    }

    public String getAuthInfo() {
        return System.getProperty("operator.authInfo");
    }

    public void registerAuthInfo(String authInfo, AuthCallback callback) {
        if (authInfo == null || authInfo.isEmpty()) {
            callback.onError("no auth info");
        } else {
            callback.onSuccess(authInfo);
        }
    }
}
