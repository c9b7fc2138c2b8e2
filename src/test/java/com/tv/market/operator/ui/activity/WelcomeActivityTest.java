/*
 * Checks WelcomeActivity, the splash screen: it fetches and stores the init info, opens
 * MainActivity or a deep-linked screen when its timer ends, and starts DownloadApkService only for
 * an update it should take. start builds the activity and idles the main looper past the first
 * second. next then idles in 200 ms steps until a started activity is queued, for at most ten
 * seconds of wall-clock time, and launch runs both. setUp starts the local backend and sets the
 * authInfo request parameter, and tearDown stops the backend.
 */
package com.tv.market.operator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import backend.MarketBackend;

import com.blankj.utilcode.util.SPUtils;
import com.tv.market.operator.MyApp;
import com.tv.market.operator.Waits;
import com.tv.market.operator.service.DownloadApkService;
import com.tv.market.operator.util.PackageVerifier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MarketBackend backend;
    private WelcomeActivity activity;

    @Before
    public void setUp() {
        backend = Waits.backend();
        MyApp.getInstance().getRequestParams().put("authInfo", "auth-free");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Starts the splash and lets its first second pass, when it asks for the init info. */
    private void start(Intent intent) {
        // setClass points any incoming intent, deep links included, at WelcomeActivity while
        // keeping its action and data.
        activity = Robolectric.buildActivity(WelcomeActivity.class, intent.setClass(app, WelcomeActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Lets the splash's clock run until it opens the next screen. */
    private Intent next() {
        Intent next = null;
        long end = System.currentTimeMillis() + 10_000;
        // The bound is real time read by the test. Each round advances the looper 200 ms and
        // yields, so work done off the main thread can deliver its result.
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            next = shadowOf(app).getNextStartedActivity();
            Thread.yield();
        }
        // Fails the test if no screen was started within the ten seconds.
        assertNotNull(next);
        return next;
    }

    private Intent launch(Intent intent) {
        start(intent);
        return next();
    }

    @Test
    public void launchStoresInitInfoAndOpensHomeAfterTheSplash() {
        // The splash image is served by the local backend, so loading it can succeed.
        SPUtils.getInstance().put("key_splash_img", backend.url() + "files/splash.png");

        Intent next = launch(new Intent());

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The stored init bean must include the splash image name from the backend's init data.
        assertTrue(SPUtils.getInstance().getString("key_init_bean").contains("splash.png"));
        // The image loads asynchronously, so the test waits for the drawable.
        Waits.until(() -> activity.mIvBg.getDrawable() != null);
    }

    @Test
    public void deepLinksOpenTheirScreenAndABadIdOpensHome() {
        // Each launch builds a new splash, and each deep link is checked against the intent it
        // starts. id=7 opens GameDetailActivity with the deep-link action and resource id 7.
        Intent game = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("market://open?id=7")));
        assertEquals(GameDetailActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("com.tv.game.ACTION_DEEP_LINK", game.getAction());
        assertEquals(7, game.getIntExtra("key_resource_id", -1));

        // activity=3 opens the detail for activity 3 with from-type 4.
        Intent detail = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("market://open?activity=3")));
        assertEquals(ActivitiesDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("activities_id", -1));
        assertEquals(4, detail.getIntExtra("activities_from_type", -1));

        // A non-numeric id falls back to the home screen.
        Intent home = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("market://open?id=x7")));
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void newerGeneralUpdateIsDownloadedAndCheckedButAnOlderOneIsNot() {
        // A one-element array lets the lambda store the intent it finds.
        Intent[] download = new Intent[1];
        start(new Intent());
        Waits.until(() -> {
            // Each poll idles 20 ms of virtual time, so the splash can reach the point where it
            // starts the service.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return (download[0] = shadowOf(app).getNextStartedService()) != null;
        });
        assertEquals(DownloadApkService.class.getName(), download[0].getComponent().getClassName());
        // Runs the download service's handler directly in the test.
        Robolectric.buildIntentService(DownloadApkService.class, download[0]).create().handleIntent();
        // The downloaded APK must exist and match the update's pkgMD5.
        assertTrue(PackageVerifier.isApkExist(backend.data().getJSONObject("update").getString("pkgMD5"), false));

        // Deleting the APK means a new download in the second round would be visible.
        PackageVerifier.apkFile().delete();
        // Lowers the update to versionCode 1, the case the test expects to be skipped.
        backend.data().getJSONObject("update").put("versionCode", 1);
        // Resetting the flag makes the second splash run the update check again.
        MyApp.getInstance().setUpdateChecked(false);
        start(new Intent());
        // Waits for the check, then lets the splash open its next screen before asserting that no
        // service was started.
        Waits.until(() -> MyApp.getInstance().isUpdateChecked());
        next();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
