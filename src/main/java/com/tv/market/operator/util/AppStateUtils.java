/*
 * Puts the app's state back to 0, the value the class comment gives for "none paired".
 */
package com.tv.market.operator.util;

import com.tv.market.operator.MyApp;

/**
 * The app's virtual hand shank state: 0 none paired, 1 a phone paired by QR code.
 */
public class AppStateUtils {

    public static void reset() {
        // The state lives in the MyApp instance, so the reset is seen app-wide.
        MyApp.getInstance().setAppState(0);
    }
}
