/*
 * Robolectric tests for WebViewWarnActivity. They check which URL it loads with and without the
 * targetUrl extra, and that the page gets the client id through both the JS bridge and the appSdk
 * interface. They check that geolocation and media permission requests are granted only to the
 * page's own origin. Finally, destroying the activity must detach and destroy the WebView.
 */
package com.zenvonor.electric.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.temperature.reminder.R;

import common.app.AppBean;
import common.app.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's web page screen: what it loads, what the page may ask, and its release.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewWarnActivityTest {
    private static final String PAGE = "http://127.0.0.1:8080/page";

    private static WebViewWarnActivity open(String targetUrl) {
        Intent intent = new Intent(AppBean.getInstance(), WebViewWarnActivity.class).putExtra("targetUrl", targetUrl);
        // Building with an intent and calling setup runs the full start, so @Init reads the extra.
        return Robolectric.buildActivity(WebViewWarnActivity.class, intent).setup().get();
    }

    @Test
    public void launcherLoadsTheMainPageAboveTheTabBar() {
        WebViewWarnActivity activity = Robolectric.setupActivity(WebViewWarnActivity.class);
        BridgeWebView webView = activity.wvCommonWebView;
        assertEquals(Constant.H5Url.URL_MAIN, shadowOf(webView).getLastLoadedUrl());
        // The WebView lives inside lytContent, the area above the bottom bar, which stays visible.
        assertSame(activity.findViewById(R.id.lytContent), webView.getParent());
        assertTrue(activity.findViewById(R.id.bottom).isShown());

        assertEquals(PAGE, shadowOf(open(PAGE).wvCommonWebView).getLastLoadedUrl());
    }

    @Test
    public void pageGetsTheClientIdThroughBridgeAndAppSdk() throws Exception {
        AppBean.getInstance().setClientID("cid-1");
        BridgeWebView webView = open(PAGE).wvCommonWebView;
        // Simulates the page's JavaScript calling the bridge's callHandler with handler name
        // getClientId, empty data and callback id 7; the reply is posted to the main looper, so it
        // is idled before checking.
        call(shadowOf(webView).getJavascriptInterface("bridge"), "callHandler", "getClientId", "", "7");
        shadowOf(Looper.getMainLooper()).idle();
        // The reply is evaluated as bridgeCallBack with the callback id and the client id, both
        // quoted as JSON strings.
        assertEquals("bridgeCallBack(\"7\",\"cid-1\")", shadowOf(webView).getLastEvaluatedJavascript());
        // appSdk answers synchronously with the same client id.
        assertEquals("cid-1", call(shadowOf(webView).getJavascriptInterface("appSdk"), "getClientId"));
    }

    private static Object call(Object jsObject, String name, Object... args) throws Exception {
        // getMethods covers only public methods, and the first one with a matching name is
        // invoked, so overloads are not told apart.
        for (Method method : jsObject.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method.invoke(jsObject, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void onlyThePagesOwnOriginIsGranted() {
        WebChromeClient client = shadowOf(open(PAGE).wvCommonWebView).getWebChromeClient();
        final Boolean[] allowed = new Boolean[1];
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> allowed[0] = allow;
        // Same scheme, host and port as PAGE is allowed; the same host on another port is denied.
        client.onGeolocationPermissionsShowPrompt("http://127.0.0.1:8080", callback);
        assertTrue(allowed[0]);
        client.onGeolocationPermissionsShowPrompt("http://127.0.0.1:9090", callback);
        assertFalse(allowed[0]);

        Request own = new Request("http://127.0.0.1:8080/");
        client.onPermissionRequest(own);
        assertTrue(own.granted);
        // https differs only in scheme, yet that alone makes the origin foreign.
        Request other = new Request("https://127.0.0.1:8080/");
        client.onPermissionRequest(other);
        assertFalse(other.granted);

        // File choosing is refused by returning false, and console messages are reported as
        // handled.
        assertFalse(client.onShowFileChooser(null, null, null));
        assertTrue(client.onConsoleMessage(null));
    }

    /**
     * Minimal PermissionRequest that records the client's decision in granted, which stays null
     * until grant or deny is called.
     */
    static class Request extends PermissionRequest {
        final Uri origin;
        Boolean granted;

        Request(String origin) {
            this.origin = Uri.parse(origin);
        }

        @Override
        public Uri getOrigin() {
            return origin;
        }

        @Override
        public String[] getResources() {
            // Always asks for video capture, i.e. the camera.
            return new String[]{RESOURCE_VIDEO_CAPTURE};
        }

        @Override
        public void grant(String[] resources) {
            granted = true;
        }

        @Override
        public void deny() {
            granted = false;
        }
    }

    @Test
    public void destroyReleasesTheWebView() {
        ActivityController<WebViewWarnActivity> controller = Robolectric.buildActivity(WebViewWarnActivity.class).setup();
        BridgeWebView webView = controller.get().wvCommonWebView;
        // Once the activity is destroyed, its WebView must have no parent and must have had
        // destroy called on it.
        controller.destroy();
        assertNull(webView.getParent());
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }
}
