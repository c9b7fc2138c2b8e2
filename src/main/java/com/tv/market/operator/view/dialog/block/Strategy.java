/*
 * Each constant carries a fixed int from 1 to 5. BlockDialog sends getValue() with new orders and
 * returns it as its finish type.
 */
package com.tv.market.operator.view.dialog.block;

/**
 * Why a BlockDialog stops play; its value goes to the backend with orders and stop reports.
 */
public enum Strategy {
    QUEUE(1), QUEUE_MORE(2), TIME_OVER(3), NO_OPERATE(4), VIP_GAME(5);

    private final int value;

    Strategy(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
