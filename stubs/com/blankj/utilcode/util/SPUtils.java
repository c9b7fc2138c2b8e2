/*
 * Stand-in for the utilcode library's SPUtils, a key-value store on the app's SharedPreferences.
 */
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private final SharedPreferences preferences;

    private SPUtils(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SPUtils getInstance() {
        // This stub makes a new instance over the file "utilcode" on each call, while utilcode
        // caches one instance per file.
        return new SPUtils(ActivityUtils.app().getSharedPreferences("utilcode", Context.MODE_PRIVATE));
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
