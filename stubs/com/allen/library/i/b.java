/*
 * Stand-in for the network library's String observer (obfuscated name): e gets the response
 * body, d the error's message.
 */
package com.allen.library.i;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class b implements Observer<String> {

    protected abstract void d(String errorMessage);

    protected abstract void e(String response);

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(String response) {
        e(response);
    }

    @Override
    public void onError(Throwable throwable) {
        d(String.valueOf(throwable.getMessage()));
    }

    @Override
    public void onComplete() {
    }
}
