/*
 * Marks a view field inside an @InAll holder type; Ioc.bindViews builds an instance of listener
 * with the Activity and method and sets it as that view's click listener.
 */
package com.sollerex.pc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 绑定监听：listener 为监听类，method 为 Activity 中被调用的方法名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InBinder {
    Class<?> listener();

    String method();
}
