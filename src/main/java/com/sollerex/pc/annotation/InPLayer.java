/*
 * Type annotation read by Ioc.inject, which calls setContentView with value before any views are
 * bound; being @Inherited, a subclass without its own annotation uses its superclass's layout.
 */
package com.sollerex.pc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注入布局：Ioc 把 value 指定的布局设为 Activity 的内容视图，子类继承父类上的该注解
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InPLayer {
    int value();
}
