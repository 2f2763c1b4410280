/*
 * Per-call cookie switches for FastHttp: a fresh instance sends the stored cookies but saves no
 * new ones until setSave(true) is called.
 */
package com.sollerex.pc.plug.net;

/**
 * FastHttp 的 Cookie 设置：cookies 发送已保存的 Cookie，save 保存响应的 Set-Cookie
 */
public class InternetConfig {
    private boolean cookies = true;
    private boolean save;

    public static InternetConfig defaultConfig() {
        return new InternetConfig();
    }

    public boolean isCookies() {
        return cookies;
    }

    public void setCookies(boolean cookies) {
        this.cookies = cookies;
    }

    public boolean isSave() {
        return save;
    }

    public void setSave(boolean save) {
        this.save = save;
    }
}
