/*
 * Builds a BridgeWebView at runtime, adds it to the lytContent container at full size, applies the
 * base class's settings, and loads the intent's targetUrl, or the main H5 page when that extra is
 * absent.
 */
package com.zenvonor.electric.activity;

import android.view.ViewGroup;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.sollerex.pc.annotation.Init;
import com.temperature.reminder.R;

import common.app.Constant;
import common.view.WebViewHelper;

/**
 * 启动页，也是推送通知打开的页面：在底部栏上方显示 targetUrl，没有时显示首页
 */
public class WebViewWarnActivity extends BaseWebviewActivity {

    @Init
    private void init() {
        BridgeWebView webView = WebViewHelper.getInstance().createWebView(this);
        ViewGroup content = findViewById(R.id.lytContent);
        content.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initWebViewSetting(webView);
        String targetUrl = getIntent().getStringExtra("targetUrl");
        // Only a missing extra falls back to the main page; any non-null value is loaded as given.
        webView.loadUrl(targetUrl != null ? targetUrl : Constant.H5Url.URL_MAIN);
    }
}
