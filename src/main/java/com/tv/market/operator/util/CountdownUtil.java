/*
 * Runs timers whose ticks are delivered on the Android main thread. Every timer except countdown
 * goes through subscribe. It hands the caller the Disposable in onStart, then calls onTick for
 * each emission. Only one-shot timers join the shared TIMERS set; completion or error removes
 * them, and cancel() disposes those still pending. repeat disposes itself when its owner is
 * destroyed. interval and countdown must be stopped by the caller, for example through dispose().
 */
package com.tv.market.operator.util;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Timers on the main thread: a countdown, one-shot delays (cancel() stops those still pending),
 * periodic ticks bound to an activity's life, and plain intervals. Times are in milliseconds.
 */
public class CountdownUtil {
    /**
     * clear() disposes members but leaves the set usable, so cancel() can be called any number of
     * times before new timers are added.
     */
    private static final CompositeDisposable TIMERS = new CompositeDisposable();

    public interface TimerCallback {
        void onStart(Disposable disposable);

        void onTick(long count);
    }

    /** Emits seconds, count down to 0, one a second, then completes. */
    public static Observable<Integer> countdown(final int seconds) {
        // Example countdown(3): ticks 0 to 3 map to 3, 2, 1, 0 at 0, 1, 2 and 3 seconds, then it
        // completes; countdown(0) emits just 0.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(seconds + 1)
                .map(tick -> seconds - tick.intValue())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static void timer(long delay, TimerCallback callback) {
        // Emits a single 0 after the delay and completes, which also removes it from TIMERS.
        subscribe(Observable.timer(delay, TimeUnit.MILLISECONDS), callback, true);
    }

    /** Ticks every period until the owner (an activity) is destroyed. */
    public static void repeat(LifecycleOwner owner, long period, TimerCallback callback) {
        // The first tick comes after one period, not at once, and the counts start at 0.
        final Disposable disposable = subscribe(Observable.interval(period, period, TimeUnit.MILLISECONDS), callback, false);
        owner.getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // Disposing on ON_DESTROY stops ticks reaching a destroyed activity, and removing
                // the observer lets the lifecycle drop this listener.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    disposable.dispose();
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
    }

    public static void interval(long initialDelay, long period, TimerCallback callback) {
        subscribe(Observable.interval(initialDelay, period, TimeUnit.MILLISECONDS), callback, false);
    }

    public static void cancel() {
        // Stops only pending one-shot timers; repeat and interval timers keep running.
        TIMERS.clear();
    }

    public static void dispose(Disposable... disposables) {
        for (Disposable disposable : disposables) {
            // Null entries and already-disposed handles are skipped, so it can be called with
            // handles that may never have started.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    private static Disposable subscribe(Observable<Long> ticks, final TimerCallback callback, final boolean oneShot) {
        // An array holds the Disposable because the anonymous Observer cannot assign a local
        // variable; onSubscribe runs during subscribe(), so the slot is filled before the return.
        final Disposable[] holder = new Disposable[1];
        ticks.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                holder[0] = disposable;
                if (oneShot) {
                    // Only one-shot timers are tracked, which is why cancel() leaves periodic
                    // timers alone.
                    TIMERS.add(disposable);
                }
                // This is the caller's only handle to stop an interval timer early.
                callback.onStart(disposable);
            }

            @Override
            public void onNext(Long count) {
                callback.onTick(count);
            }

            @Override
            public void onError(Throwable e) {
                // delete removes the entry without disposing it, and for periodic timers, which
                // were never added, it changes nothing.
                TIMERS.delete(holder[0]);
            }

            @Override
            public void onComplete() {
                TIMERS.delete(holder[0]);
            }
        });
        return holder[0];
    }
}
