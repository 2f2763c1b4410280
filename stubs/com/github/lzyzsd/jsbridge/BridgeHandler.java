/*
 * Stand-in for the JsBridge library (see BridgeWebView): a handler that answers a page's call.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
