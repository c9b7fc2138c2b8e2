/*
 * Stand-in for the obfuscated key-value store of the utilcode library, on the app's
 * SharedPreferences.
 */
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

public class m {
    private final SharedPreferences preferences;

    private m(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static m a() {
        return new m(a.app().getSharedPreferences("utilcode", Context.MODE_PRIVATE));
    }

    public void a(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void a(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void a(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String b(String key) {
        return preferences.getString(key, "");
    }

    public long b(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public boolean b(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
