/*
 * Shared helper for the BridgeWebView lifecycle. It creates the view from a Context and enables
 * JavaScript and DOM storage. On teardown it detaches, stops and destroys the view, in that order.
 */
package common.view;

import android.content.Context;
import android.view.ViewGroup;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * 创建、初始化和释放 H5 页面的 BridgeWebView
 */
public class WebViewHelper {
    private static final WebViewHelper instance = new WebViewHelper();

    public static WebViewHelper getInstance() {
        return instance;
    }

    public BridgeWebView createWebView(Context context) {
        // A new instance on every call; nothing is pooled or cached.
        return new BridgeWebView(context);
    }

    /**
     * 每个 H5 页面都需要的设置
     */
    public void initWebView(BridgeWebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
    }

    /**
     * 从父布局移除，停止加载并销毁
     */
    public void destroy(BridgeWebView webView) {
        // Detaching comes first because destroy is meant for a WebView no longer in the view
        // hierarchy; the null check lets an already detached view pass.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.destroy();
    }
}
