/*
 * Callback types only: a show count (0 on failure) and a lottery data string (null on failure).
 */
package com.tv.market.operator.service;

/**
 * Answers of the activity requests.
 */
public class ActivityApi {

    public interface ShowNumCallback {
        void onResult(int num);
    }

    public interface LotteryNumCallback {
        void onLotteryNumResult(String bean);
    }
}
