/*
 * Stand-in for the RxHttpUtils network library's API factory (no registry serves it): builds
 * a Retrofit service on OkHttp, with JSON bodies as Strings and RxJava 2 Observables, against the
 * backend address in the system property "backend.url" (the app's one backend setting).
 */
package com.allen.library;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RxHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static <T> T createApi(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("backend.url"))
                .client(CLIENT)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
