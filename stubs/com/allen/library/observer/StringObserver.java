/*
 * Stand-in for the RxHttpUtils network library's String observer: onSuccess gets the response
 * body, onError the error's message.
 */
package com.allen.library.observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class StringObserver implements Observer<String> {

    protected abstract void onError(String errorMessage);

    protected abstract void onSuccess(String response);

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(String response) {
        onSuccess(response);
    }

    @Override
    public void onError(Throwable throwable) {
        onError(String.valueOf(throwable.getMessage()));
    }

    @Override
    public void onComplete() {
    }
}
