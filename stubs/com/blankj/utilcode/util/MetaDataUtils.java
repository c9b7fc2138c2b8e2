/*
 * Stand-in for the utilcode library's MetaDataUtils: an application meta-data value as a String.
 */
package com.blankj.utilcode.util;

import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataUtils {

    public static String getMetaDataInApp(String key) {
        try {
            Bundle metaData = ActivityUtils.app().getPackageManager()
                    .getApplicationInfo(AppUtils.getAppPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // A missing key gives "" here; utilcode's own version returns "null".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
