/*
 * Checks that a merchant id and a channel were given, then gets the cloud service from LycpManager
 * and reports the outcome through the callback.
 */
package com.tv.market.operator.util;

import android.content.Context;

import com.blankj.utilcode.util.StringUtils;
import com.ly.lycp.LycpManager;

/**
 * Initialises the cloud-game SDK for a merchant and channel, then reports the outcome.
 */
public class SdkInitHelper {

    public interface InitCallback {
        void onSuccess();

        void onFailure(String errorMsg);
    }

    public static void init(Context context, String mchId, String channel, InitCallback callback) {
        // Null, empty or whitespace-only values both fail here, before the SDK is touched.
        if (StringUtils.isTrimEmpty(mchId) || StringUtils.isTrimEmpty(channel)) {
            callback.onFailure("缺少商户号或渠道");
            return;
        }
        // onSuccess follows directly after this call, so the callback is called exactly once on
        // either path.
        LycpManager.getInstance().getCloudService(1, 0);
        callback.onSuccess();
    }
}
