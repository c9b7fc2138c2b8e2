/*
 * Singleton that asks the backend for a pairing code and hands the result to every registered
 * listener. When the code is ready, it polls the scan state every three seconds. A scan state of 1
 * stops the polling, sets the app state to 1 and calls the code's close listener. request always
 * cancels any running poll first, so at most one poll runs at a time. bind ties cleanup to a
 * lifecycle owner, which drops the code, the listeners and the poll.
 */
package com.tv.market.operator.util.qrcode;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import com.tv.market.operator.MyApp;
import com.tv.market.operator.api.ApiCallback;
import com.tv.market.operator.entity.OnQRCodeRequest;
import com.tv.market.operator.service.OperatorRequests;
import com.yao.mybaselib.util.JsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * QR pairing: asks the backend for a pairing code for a game's request, tells the listeners, then
 * polls until a phone has scanned it (the code closes and the virtual hand shank is on).
 */
public class QrCodeLoader {
    private static final QrCodeLoader INSTANCE = new QrCodeLoader();
    private static final long POLL_SECONDS = 3;
    /**
     * Copy-on-write, so a listener can add or remove listeners while loaded is iterating over
     * them.
     */
    private final List<QrCodeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Last answer, ready or failed. hasLoaded is true once any answer has arrived, including a
     * failed one.
     */
    private QrCodeHelper helper;
    private Disposable polling;

    public static QrCodeLoader getInstance() {
        return INSTANCE;
    }

    /** Forgets the code, the listeners and the polling when the owner is destroyed. */
    public void bind(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    cancelPolling();
                    listeners.clear();
                    helper = null;
                    // The observer removes itself, so each bind cleans up once for its owner.
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
    }

    public void addListener(QrCodeListener listener) {
        // Adding the same listener twice has no effect, so each listener is told once per answer.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(QrCodeListener listener) {
        listeners.remove(listener);
    }

    public boolean hasLoaded() {
        return helper != null;
    }

    public void request(int index, OnQRCodeRequest request) {
        cancelPolling();
        OperatorRequests.call(OperatorRequests.api().getQrCode(index, JsonUtil.toJson(request)), new ApiCallback() {
            @Override
            protected void onError(String message) {
                loaded(new QrCodeHelper(2, null), null);
            }

            @Override
            protected void onSuccess(String json) {
                String code = JsonUtil.getString(json, "data");
                // A missing data field becomes a failed code with status 2. Otherwise the status
                // and url come from data, and the code used for polling comes from its code field.
                loaded(code == null ? new QrCodeHelper(2, null)
                        : new QrCodeHelper(JsonUtil.getInt(code, "status"), JsonUtil.getString(code, "url")),
                        JsonUtil.getString(code, "code"));
            }
        });
    }

    private void loaded(QrCodeHelper qrCode, String code) {
        helper = qrCode;
        for (QrCodeListener listener : listeners) {
            listener.onQrCodeLoaded(qrCode);
        }
        // Listeners are told before polling starts, and a failed or empty code starts no poll.
        if (qrCode.isReady()) poll(qrCode, code);
    }

    private void poll(final QrCodeHelper qrCode, final String code) {
        // The interval first fires after three seconds. concatMap waits for each scan request to
        // finish before sending the next, so requests never overlap.
        polling = Observable.interval(POLL_SECONDS, TimeUnit.SECONDS)
                .concatMap(new Function<Long, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Long tick) {
                        return OperatorRequests.api().getQrScan(code);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String json) {
                        if (JsonUtil.getInt(JsonUtil.getString(json, "data"), "state") == 1) {
                            cancelPolling();
                            MyApp.getInstance().setAppState(1);
                            qrCode.close();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        // Any error ends the stream; the handle is only forgotten and polling does
                        // not restart, so a new request is needed.
                        polling = null;
                    }
                });
    }

    public void cancelPolling() {
        if (polling != null) polling.dispose();
        polling = null;
    }
}
