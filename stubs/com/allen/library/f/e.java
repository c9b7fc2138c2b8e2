/*
 * Stand-in for the network library's scheduler transformer (obfuscated name): the request runs
 * on the io scheduler and its result comes back on the main thread.
 */
package com.allen.library.f;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class e {

    public static <T> ObservableTransformer<T, T> a() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
