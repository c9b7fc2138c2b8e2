/*
 * Joins the given values with commas and sends them as one report through OperatorRequests.
 */
package com.tv.market.operator.util;

import android.text.TextUtils;

import com.tv.market.operator.service.OperatorRequests;

/**
 * Sends one statistics event (its code first, then its values) to the backend.
 */
public class EventReporter {

    public static void report(String... params) {
        // For example report("101", "x") sends "101,x", and with no arguments an empty string is
        // sent.
        OperatorRequests.call(OperatorRequests.api().report(TextUtils.join(",", params)));
    }
}
