/*
 * Stand-in for the obfuscated manifest helper of the utilcode library: an application meta-data
 * value as a String.
 */
package com.blankj.utilcode.util;

import android.content.pm.PackageManager;
import android.os.Bundle;

public class i {

    public static String a(String key) {
        try {
            Bundle metaData = a.app().getPackageManager()
                    .getApplicationInfo(c.c(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
