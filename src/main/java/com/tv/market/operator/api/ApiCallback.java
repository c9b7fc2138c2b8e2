package com.tv.market.operator.api;

/**
 * A backend call's answer: onSuccess(json) gets the body, onError(message) the failure.
 */
public abstract class ApiCallback extends com.allen.library.observer.StringObserver {
}
