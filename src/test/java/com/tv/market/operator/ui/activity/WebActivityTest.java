/*
 * Checks how WebActivity handles the payment result: shouldOverrideUrlLoading on its WebViewClient
 * and onBackPressed post a bus event and close the screen. start passes the page URL, an order id
 * and the caller's name under the CloudGameActivity key. events records every posted MessageEvent
 * and is stopped after each test. A caller named CloudGameActivity gives code 24 with the order
 * id, any other caller gives code 20, and a success URL carrying backUrl posts nothing.
 */
package com.tv.market.operator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.tv.market.operator.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * A new recorder is made for each test, so events never carry over between tests.
     */
    private final Waits.Events events = new Waits.Events();

    @After
    public void tearDown() {
        events.stop();
    }

    private WebActivity start(String url, String source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("key_url_web_view", url)
                .putExtra("key_order_id", "order-1")
                .putExtra("CloudGameActivity", source);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void paySuccessFromCloudGamePosts24AndCloses() {
        WebActivity activity = start("http://pay.example/order", "CloudGameActivity");
        WebView webView = activity.webView;
        // The start URL must be the one loaded during setup.
        assertEquals("http://pay.example/order", shadowOf(webView).getLastLoadedUrl());

        // The client is called directly, so its return value can be checked; true means the
        // activity handled the URL itself.
        boolean handled = shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "http://pay.example/payed_success?o=1");

        assertTrue(handled);
        assertEquals(24, events.last().getCode());
        assertEquals("order-1", events.last().getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paySuccessFromElsewherePosts20ButNotOnBackUrlPages() {
        WebActivity activity = start("http://pay.example/order", "GameDetailActivity");
        WebView webView = activity.webView;

        shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "http://pay.example/payed_success?backUrl=x");
        // A success URL with backUrl posts no event at all.
        assertTrue(events.events.isEmpty());

        shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "http://pay.example/payed_success");
        assertEquals(20, events.last().getCode());
    }

    @Test
    public void backOnBackUrlPagePostsPaySuccess() {
        // Here backUrl is in the start page, so pressing Back counts as a payment success and
        // posts 24.
        WebActivity activity = start("http://pay.example/order?backUrl=home", "CloudGameActivity");

        activity.onBackPressed();

        assertEquals(24, events.last().getCode());
        assertTrue(activity.isFinishing());
    }
}
