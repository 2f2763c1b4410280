/*
 * One shared instance holds the app's IocHttpListener; newInstance returns that same object on
 * every call, and the listener is null until setHttpListener is called.
 */
package com.sollerex.pc.net;

/**
 * 应用注册的网络监听，全局唯一
 */
public class IocListener {
    private static final IocListener instance = new IocListener();

    private IocHttpListener<?> httpListener;

    public static IocListener newInstance() {
        return instance;
    }

    public IocHttpListener<?> getHttpListener() {
        return httpListener;
    }

    public void setHttpListener(IocHttpListener<?> httpListener) {
        this.httpListener = httpListener;
    }
}
