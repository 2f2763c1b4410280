/*
 * Stand-in for the JsBridge library's BridgeWebView (com.github.lzyzsd.jsbridge), which no registry
 * here serves: a small working bridge written from this project's calls. A page calls
 * window.bridge.callHandler(name, data, callbackId); the handler registered under that name, or the
 * default handler when there is none, gets the data on the main thread, and its answer goes back to
 * the page as the script bridgeCallBack(callbackId, answer).
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
        // Pages reach handlers through a JavaScript interface named bridge in this stub, whereas
        // the library's view loads its own WebViewJavascriptBridge script and passes calls through
        // loaded URLs.
        addJavascriptInterface(new Bridge(), "bridge");
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    class Bridge {
        @JavascriptInterface
        public void callHandler(final String name, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.containsKey(name) ? handlers.get(name) : defaultHandler;
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            evaluateJavascript("bridgeCallBack(" + JSONObject.quote(callbackId) + ","
                                    + JSONObject.quote(answer) + ")", null);
                        }
                    });
                }
            });
        }
    }
}
