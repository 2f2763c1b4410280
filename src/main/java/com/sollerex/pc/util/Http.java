/*
 * Stores the Class of an API interface, given once at construction and never reassigned.
 */
package com.sollerex.pc.util;

/**
 * 应用的 HTTP 接口 T（如 common.app.Go）的持有者
 */
public class Http<T> {
    private final Class<T> api;

    public Http(Class<T> api) {
        this.api = api;
    }
}
