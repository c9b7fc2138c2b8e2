/*
 * Stand-in for the RxLife library: binds an Observable's subscription to a lifecycle owner, so it
 * is disposed when the owner is destroyed.
 */
package com.rxjava.rxlife;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class RxLife {

    public static <T> ObservableConverter<T, Observable<T>> as(final LifecycleOwner owner) {
        return new ObservableConverter<T, Observable<T>>() {
            @Override
            public Observable<T> apply(Observable<T> upstream) {
                return upstream.doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(final Disposable d) {
                        owner.getLifecycle().addObserver(new GenericLifecycleObserver() {
                            @Override
                            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                                if (event == Lifecycle.Event.ON_DESTROY) {
                                    d.dispose();
                                    source.getLifecycle().removeObserver(this);
                                }
                            }
                        });
                    }
                });
            }
        };
    }
}
