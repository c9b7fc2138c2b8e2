/*
 * Runs under the Robolectric JUnit runner on a 960x540 television configuration with native
 * graphics, so drawing the decor view fills a real bitmap. It follows each activity that the
 * current screen starts and launches it in turn until no new start arrives. The last screen's tree
 * and picture are then dumped. The backend comes from Waits.backend and is stopped at the end, and
 * an authInfo request parameter is supplied when none is set.
 */
package com.tv.market.operator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.MarketBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README), not a test: starts the backend stand-in, launches the
 * manifest's launcher activity, lets the splash run into the next screen, prints that screen's
 * views with their texts and writes it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-television")
public class StartApp {

    @Test
    public void start() throws Exception {
        MarketBackend backend = Waits.backend();
        Application app = RuntimeEnvironment.getApplication();
        // An authInfo that is already present is kept; the default is put in only when the key is
        // missing.
        if (MyApp.getInstance().getRequestParams().get("authInfo") == null) {
            MyApp.getInstance().getRequestParams().put("authInfo", "auth-vip");
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = launch(intent);
        // The deadline is wall-clock time: 15 s at first, then reset to 2 s after every new
        // screen. The loop therefore ends once no activity has been started for 2 s. For example,
        // a splash that forwards after 3 s stops the loop about 5 s in.
        for (long end = System.currentTimeMillis() + 15_000; System.currentTimeMillis() < end; ) {
            // Each pass moves the main looper's clock forward by 100 ms, so delayed posts such as
            // a splash timer come due far faster than they would in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity removes the recorded start, so each intent is launched once;
            // Robolectric only records the start and does not create the activity, so launch has
            // to.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                screen = launch(next);
                end = System.currentTimeMillis() + 2_000;
            }
            Thread.sleep(10);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("On screen: " + screen.getClass().getName());
        print(root, "  ");
        // The decor view's size comes from the qualifiers on the class; a width or height of 0
        // would make createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must already
        // exist there or the stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
        backend.stop();
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component. The class is loaded by name and setup takes
        // it through create, start and resume until it is visible.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view, String indent) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String id = "";
        try {
            // Only positive ids are looked up. An id with no resource entry throws
            // NotFoundException and is printed without a name.
            id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (android.content.res.Resources.NotFoundException ignored) {
        }
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
