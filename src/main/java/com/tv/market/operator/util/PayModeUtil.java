/*
 * Reports VIP mode from the current user's isVip flag.
 */
package com.tv.market.operator.util;

import com.tv.market.operator.MyApp;
import com.tv.market.operator.entity.UserInfo;

/**
 * Whether the user plays on bought time (VIP).
 */
public class PayModeUtil {

    public static boolean isVipMode() {
        UserInfo userInfo = MyApp.getInstance().getUserInfo();
        // No user means not VIP, and only an isVip value of 1 counts.
        return userInfo != null && userInfo.getIsVip() == 1;
    }
}
