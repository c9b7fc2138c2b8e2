/*
 * Stand-in for the obfuscated network helper of the utilcode library: whether a network is
 * connected.
 */
package com.blankj.utilcode.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class j {

    public static boolean a() {
        ConnectivityManager manager = (ConnectivityManager) a.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
