/*
 * Hosts a payment page in a WebView and turns its outcome into an event-bus message for the rest
 * of the app. The URL, order id and source come from the launch bundle, and initData configures
 * the WebView before loading the URL. Navigating to a success URL, or backing out of a start page
 * whose URL contains "backUrl", posts the order id and closes the screen.
 */
package com.tv.market.operator.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.tv.market.operator.R;
import com.tv.market.operator.base.MyBaseActivity;
import com.yao.mybaselib.mvp.BasePresenter;

public class WebActivity extends MyBaseActivity {
    @BindView(R.id.web_view)
    WebView webView;
    private String url;
    private String orderId;
    private String source;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        url = bundle.getString("key_url_web_view");
        orderId = bundle.getString("key_order_id");
        // The source is read under the key "CloudGameActivity" and compared with that same string
        // in notifyPaySuccess.
        source = bundle.getString("CloudGameActivity");
    }

    @Override
    protected void initData() {
        setupWebView();
        webView.loadUrl(url);
    }

    private void setupWebView() {
        WebSettings wSet = webView.getSettings();
        wSet.setJavaScriptEnabled(true);// 开启js交互
        wSet.setAllowContentAccess(true);
        wSet.setAppCacheEnabled(false);// 是否使用缓存
        wSet.setBuiltInZoomControls(false);// 隐藏缩放按钮
        wSet.setUseWideViewPort(true);// 使html页面自适应屏幕
        wSet.setLoadWithOverviewMode(true); // 缩放值刚好适合屏幕
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d("--url--" + url);
                // A URL counts as success when it is non-blank, contains "payed_success" and lacks
                // "backUrl". Returning true stops the WebView from loading it.
                if (!StringUtils.isTrimEmpty(url) && !url.contains("backUrl") && url.contains("payed_success")) {
                    notifyPaySuccess();
                    finish();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    private void notifyPaySuccess() {
        // Code 24 goes out when the source matches and 20 otherwise; both carry the order id.
        if ("CloudGameActivity".equals(source)) {
            com.yao.mybaselib.util.EventBusUtil.post(new com.yao.mybaselib.event.MessageEvent(24, orderId));
        } else {
            com.yao.mybaselib.util.EventBusUtil.post(new com.yao.mybaselib.event.MessageEvent(20, orderId));
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // With no history left, a start URL containing "backUrl" is treated as paid before
            // closing; otherwise the screen just closes.
            if (!StringUtils.isTrimEmpty(url) && url.contains("backUrl")) {
                notifyPaySuccess();
            }
            finish();
        }
    }
}
