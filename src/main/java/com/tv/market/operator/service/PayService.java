/*
 * Wraps two order calls. createOrder posts a strategy with the auth info and hands back the order
 * number and pay URL, or an error message. retryPay looks up an order by number and maps its
 * status to PayCallback success or failure. Nothing is cached, so each call is one backend round
 * trip.
 */
package com.tv.market.operator.service;

import com.pay.callback.PayCallback;
import com.tv.market.operator.api.ApiCallback;
import com.yao.mybaselib.util.JsonUtil;

/**
 * Orders at the backend: makes one for a dialog's strategy and asks an order's state. An order
 * stays unpaid until the billing side has it paid.
 */
public class PayService {
    private static final PayService INSTANCE = new PayService();

    public static PayService getInstance() {
        return INSTANCE;
    }

    public void createOrder(int strategy, final OrderCallback callback) {
        OperatorRequests.call(OperatorRequests.api().createOrder(OperatorRequests.authInfo(), strategy),
                new ApiCallback() {
                    @Override
                    protected void onError(String message) {
                        callback.onError(message);
                    }

                    @Override
                    protected void onSuccess(String json) {
                        // A body without data is an error, and its message field becomes the error
                        // text, e.g. {"message":"x"} gives onError("x").
                        String order = JsonUtil.getString(json, "data");
                        if (order == null) {
                            callback.onError(JsonUtil.getString(json, "message"));
                        } else {
                            callback.onOrder(JsonUtil.getString(order, "orderNo"), JsonUtil.getString(order, "payUrl"));
                        }
                    }
                });
    }

    /** Asks the order's state: paid gives onSuccess; unpaid payState 0, failed -1, unknown -2. */
    public void retryPay(final String orderNo, final PayCallback callback) {
        // onStart fires synchronously, before the query is sent.
        callback.onStart(orderNo);
        OperatorRequests.call(OperatorRequests.api().queryOrder(orderNo), new ApiCallback() {
            @Override
            protected void onError(String message) {
                // actionCode is 0 in every failure and 1 on success; the order's data string goes
                // along as the object whenever there is one.
                callback.onFailure(orderNo, 0, -1, message, null);
            }

            @Override
            protected void onSuccess(String json) {
                String order = JsonUtil.getString(json, "data");
                // Missing data gives payState -2; after that only status 1 is paid, and any other
                // status leaves the order unpaid with payState 0.
                if (order == null) {
                    callback.onFailure(orderNo, 0, -2, "订单不存在", null);
                } else if (JsonUtil.getInt(order, "status") == 1) {
                    callback.onSuccess(orderNo, 1, "支付成功", order);
                } else {
                    callback.onFailure(orderNo, 0, 0, "订单未支付", order);
                }
            }
        });
    }

    public interface OrderCallback {
        void onOrder(String orderNo, String payUrl);

        void onError(String message);
    }
}
