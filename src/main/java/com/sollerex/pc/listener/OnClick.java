/*
 * Click listener that looks up the named public method taking a View on the target's class by
 * reflection on every click, then calls it with the clicked view.
 */
package com.sollerex.pc.listener;

import android.view.View;

import java.lang.reflect.Method;

/**
 * 点击监听：被点击时以该视图为参数调用 target 的 method 方法
 */
public class OnClick implements View.OnClickListener {
    private final Object target;
    private final String method;

    public OnClick(Object target, String method) {
        this.target = target;
        this.method = method;
    }

    @Override
    public void onClick(View v) {
        try {
            // getMethod finds only public methods, inherited ones included, so a missing or
            // non-public method fails at click time rather than when the listener is bound.
            Method m = target.getClass().getMethod(method, View.class);
            m.invoke(target, v);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
