package com.tv.market.operator;

import android.app.Application;

/**
 * The application: one instance that the screens reach for shared state.
 */
public class MyApp extends Application {
    private static MyApp instance;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
