/*
 * Helpers that keep tests in step with work done on other threads and hold state between tests.
 * until drains the main looper and polls a condition. backend starts the server and publishes its
 * url in the backend.url system property. keep and closeScreens track activity controllers in one
 * static list that tests empty in tearDown. Events collects bus messages from its construction
 * until stop.
 */
package com.tv.market.operator;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.MarketBackend;

import com.yao.mybaselib.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: run the main looper until work from other threads lands; record bus events. */
public final class Waits {
    /**
     * The list is static, so it outlives a single test in the same JVM; closeScreens must run
     * after each test or earlier controllers stay in it.
     */
    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();

    public static void until(BooleanSupplier condition) {
        // The 10 s limit is wall-clock time. The condition is checked after each idle and before
        // the deadline test, so a condition met in the last pass still succeeds.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs every main-looper message that is due now before each check, so results that
            // worker threads posted in the meantime are applied first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                // The short real sleep gives other threads time to make progress between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the backend stand-in and points the app at it (no sticky events left); the test stops it. */
    public static MarketBackend backend() {
        // Otherwise sticky events left by an earlier test would be delivered to subscribers that
        // register with sticky = true.
        EventBus.getDefault().removeAllStickyEvents();
        try {
            MarketBackend backend = new MarketBackend();
            // Code that reads the backend.url property sees this server from now on; nothing here
            // clears the property after stop.
            System.setProperty("backend.url", backend.url());
            return backend;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Keeps a started screen for closeScreens(). */
    public static <T extends ActivityController<?>> T keep(T screen) {
        SCREENS.add(screen);
        return screen;
    }

    /** Closes the kept screens the way Android does (from whatever state each is in); tearDown calls it. */
    public static void closeScreens() {
        // The list is copied and cleared first, so it is empty even if one close throws, and
        // closing does not iterate over a list that is changing.
        List<ActivityController<?>> screens = new ArrayList<>(SCREENS);
        SCREENS.clear();
        screens.forEach(ActivityController::close);
    }

    /** Records every MessageEvent posted while it is registered. */
    public static class Events {
        public final List<MessageEvent> events = new ArrayList<>();

        public Events() {
            EventBus.getDefault().removeAllStickyEvents();
            // From here EventBus calls on for every MessageEvent posted, until stop unregisters
            // this instance from the default bus.
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void on(MessageEvent event) {
            events.add(event);
        }

        public MessageEvent last() {
            // Returns null when no event has been recorded.
            return events.isEmpty() ? null : events.get(events.size() - 1);
        }

        public void stop() {
            EventBus.getDefault().unregister(this);
        }
    }
}
