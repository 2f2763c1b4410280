/*
 * Adds WebView setup for subclasses. initWebViewSetting stores the given BridgeWebView, applies
 * its settings and installs a chrome client. It also exposes the client ID to page scripts twice:
 * as a bridge handler and as the appSdk JavaScript object. The chrome client grants geolocation
 * and other permission requests only when the requesting origin matches the loaded page, swallows
 * console messages and offers no file chooser. Subclasses must call initWebViewSetting before
 * using wvCommonWebView, and onDestroy destroys it only if it was set.
 */
package com.zenvonor.electric.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.sollerex.pc.annotation.Init;

import common.util.LogUtil;
import common.view.WebViewHelper;

public class BaseWebviewActivity extends BaseActivity {
    static class Views {
    }

    /**
     * Null until initWebViewSetting runs; isPageOrigin and onDestroy both allow for that.
     */
    protected BridgeWebView wvCommonWebView;

    @Init
    private void init() {

    }

    /**
     * 设置WebView配置
     */
    public void initWebViewSetting(BridgeWebView webview) {
        // Kept in the field so the chrome client and onDestroy can reach the same view.
        wvCommonWebView = webview;

        // A zoom of 100 keeps page text at its own size whatever the system font scale is.
        wvCommonWebView.getSettings().setTextZoom(100);
        wvCommonWebView.getSettings().setJavaScriptEnabled(true);
        wvCommonWebView.getSettings().setDomStorageEnabled(true);
        wvCommonWebView.getSettings().setBuiltInZoomControls(false);
        wvCommonWebView.getSettings().setSupportZoom(true);
        // File access and universal access from file URLs are both off, so pages cannot read local
        // files through this view.
        wvCommonWebView.getSettings().setAllowFileAccess(false);
        wvCommonWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        wvCommonWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 20 * 1024 * 1024 gives 20,971,520 bytes, the cap for the application cache enabled on
        // the next line.
        wvCommonWebView.getSettings().setAppCacheMaxSize(20 * 1024 * 1024);
        wvCommonWebView.getSettings().setAppCacheEnabled(true);
        wvCommonWebView.getSettings().setDatabaseEnabled(true);
        wvCommonWebView.getSettings().setGeolocationEnabled(true);
        //适配
        wvCommonWebView.getSettings().setUseWideViewPort(true);
        wvCommonWebView.getSettings().setLoadWithOverviewMode(true);

        // setMediaPlaybackRequiresUserGesture exists from API 17, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wvCommonWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);// 设置音频播放不需要用户手动
        }
        // Mixed-content mode and third-party cookie control exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wvCommonWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(wvCommonWebView, true);
        }
        // The database and geolocation stores both live in the app's cache directory.
        String dir = getApplicationContext().getCacheDir().getAbsolutePath();
        wvCommonWebView.getSettings().setDatabasePath(dir);
        wvCommonWebView.getSettings().setGeolocationDatabasePath(dir);
        wvCommonWebView.setDefaultHandler(new DefaultHandler());
        wvCommonWebView.setWebChromeClient(new MyWebChromeClient());

        // Lets page scripts call getClientId through the bridge and receive the client ID in the
        // callback; the data argument is ignored.
        wvCommonWebView.registerHandler("getClientId", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                LogUtil.log("--","--------------getClientId----cid:"+appBean.getClientID());
                callback.onCallBack(appBean.getClientID());//callback返回数据给javascript
            }
        });

        // Exposes the same client ID as window.appSdk.getClientId(), for pages that do not use the
        // bridge.
        wvCommonWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "appSdk");

    }

    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Allows the request only for the loaded page's own origin, and passes false for
            // retain, so the decision is not remembered and later requests prompt again.
            callback.invoke(origin, isPageOrigin(origin), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        private boolean isPageOrigin(String origin) {
            String url = wvCommonWebView == null ? null : wvCommonWebView.getUrl();
            if (url == null || origin == null) {
                return false;
            }
            Uri page = Uri.parse(url);
            Uri other = Uri.parse(origin);
            return page.getScheme() != null && page.getScheme().equalsIgnoreCase(other.getScheme())
                    && page.getHost() != null && page.getHost().equalsIgnoreCase(other.getHost())
                    && page.getPort() == other.getPort();
        }


        /**
         * Only logs, so pages get no file picker from this client. Hidden in the public SDK, so it
         * carries no @Override.
         */
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            LogUtil.log("--BaseWeb","--openFileChooser--4.0+");
        }

        @Override
        //For Android 5.0+
        @SuppressLint("NewApi")
        public boolean onShowFileChooser(
                WebView webView,
                ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {
            LogUtil.log("--BaseWeb","--onShowFileChooser--5.0+");
            // Returning false tells the WebView that filePathCallback will not be invoked.
            return false;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void onPermissionRequest(PermissionRequest request) {
            LogUtil.log("--BaseWeb","--onPermissionRequest--request:"+request);
            // A request with no origin, or from any origin other than the page's, is denied; a
            // matching one gets every resource it asked for.
            if (request.getOrigin() != null && isPageOrigin(request.getOrigin().toString())) {
                request.grant(request.getResources());
            } else {
                request.deny();
            }

        }

        @Override// H5调用javascript:console.log('信息')
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true marks each console message as handled, so the WebView does no further
            // logging of it.
            return true;


        }
    }

    /**
     * Inner, not static, so it can read the outer activity's appBean.
     */
    class InJavaScriptLocalObj {

        /**
         * The annotation is what makes the method callable from JavaScript on API 17 and later;
         * the WebView calls it on its own background thread, not the UI thread.
         */
        @JavascriptInterface
        public String getClientId() {
            LogUtil.log("--InJavaScriptLocalObj", "---getClientId--"+appBean.getClientID());
            return appBean.getClientID();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
                // Only logs after passing the result to super, so subclasses must handle results
                // themselves.
                LogUtil.log("---onActivityResult---", "--baseWeb");
            }

    @Override
            protected void onDestroy() {
                super.onDestroy();
        // The view is set only by initWebViewSetting, so a subclass that never called it skips
        // this step.
        if (wvCommonWebView!=null){
            WebViewHelper.getInstance().destroy(wvCommonWebView);
        }
            }


}
