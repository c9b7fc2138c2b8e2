package com.tv.market.operator.api;

/**
 * A backend call's answer: e(json) gets the body, d(message) the failure.
 */
public abstract class ApiCallback extends com.allen.library.i.b {
}
