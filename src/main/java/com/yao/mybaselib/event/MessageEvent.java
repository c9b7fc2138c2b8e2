/*
 * An unchanging pair of an int code and any data object. Subscribers such as BlockDialog test the
 * code and compare the data before acting.
 */
package com.yao.mybaselib.event;

/**
 * One bus event: a code that says what happened and the data that goes with it.
 */
public class MessageEvent {
    private final int code;
    private final Object data;

    public MessageEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
