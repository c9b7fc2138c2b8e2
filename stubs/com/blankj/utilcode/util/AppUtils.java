/*
 * Stand-in for the utilcode library's AppUtils: package name, version name, version code and the
 * MD5 of the signing certificate.
 */
package com.blankj.utilcode.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class AppUtils {

    private static PackageInfo info(int flags) {
        try {
            return ActivityUtils.app().getPackageManager().getPackageInfo(getAppPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            // This stub throws here, while utilcode returns "" for the version name and -1 for the
            // version code.
            throw new IllegalStateException(e);
        }
    }

    public static String getAppPackageName() {
        return ActivityUtils.app().getPackageName();
    }

    public static String getAppVersionName() {
        return info(0).versionName;
    }

    public static int getAppVersionCode() {
        return info(0).versionCode;
    }

    public static String getAppSignatureMD5() {
        Signature[] signatures = info(PackageManager.GET_SIGNATURES).signatures;
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        try {
            StringBuilder md5 = new StringBuilder();
            for (byte value : MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())) {
                // This stub runs the hex pairs together, while utilcode puts a colon between each
                // pair.
                md5.append(String.format("%02X", value));
            }
            return md5.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
