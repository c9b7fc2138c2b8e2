package com.tv.market.operator.util;

import android.text.TextUtils;

import com.allen.library.f.e;
import com.tv.market.operator.api.ApiCallback;
import com.tv.market.operator.api.ApiService;

/**
 * Sends one statistics event (its code first, then its values) to the backend.
 */
public class EventReporter {

    public static void report(String... params) {
        com.allen.library.a_2.a(ApiService.class).report(TextUtils.join(",", params))
                .compose(e.<String>a())
                .subscribe(new ApiCallback() {
                    @Override
                    protected void d(String message) {
                    }

                    @Override
                    protected void e(String json) {
                    }
                });
    }
}
