/*
 * Stand-in for the billing SDK's callback: an order's start, success and failure.
 */
package com.pay.callback;

public interface PayCallback {
    void onSuccess(String strategy, int actionCode, String msg, Object object);

    void onFailure(String strategy, int actionCode, int payState, String msg, Object object);

    void onStart(String strategy);
}
