/*
 * Stand-in for the JsBridge library (see BridgeWebView): answers a call whose name no handler has,
 * with an empty answer.
 */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        // Answers an empty string in this stub, whereas the library's DefaultHandler answers a
        // fixed text of its own and skips a null callback.
        function.onCallBack("");
    }
}
