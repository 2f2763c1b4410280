/*
 * Holds the Application and, once init registers lifecycle callbacks, injects every Activity as it
 * is created. For each Activity it sets the layout from @InPLayer, then fills each @InAll field
 * with a new holder object whose fields are looked up by view id name, and wires @InBinder click
 * listeners. Only after every class in the chain is bound does it invoke the @Init methods, from
 * the topmost superclass down. Any reflection failure aborts the Activity's creation with an
 * unchecked exception.
 */
package com.sollerex.pc.ioc;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.sollerex.pc.annotation.InAll;
import com.sollerex.pc.annotation.InBinder;
import com.sollerex.pc.annotation.InPLayer;
import com.sollerex.pc.annotation.Init;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 注入框架：保存 Application，并在每个 Activity 创建时注入布局、视图和监听，最后调用 @Init 方法
 */
public class Ioc {
    private static final Ioc ioc = new Ioc();

    /**
     * Null until init runs; Handler_SharedPreferences reads it for every call.
     */
    private Application application;

    public static Ioc getIoc() {
        return ioc;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Must be called once with the Application before the first Activity is created; a second call
     * registers a second set of callbacks, so each Activity would be injected twice.
     */
    public void init(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only creation triggers injection; every other callback is empty.
                inject(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void inject(Activity activity) {
        // 父类在前：@Init 方法私有且同名，每个类只调用自己声明的
        List<Class<?>> classes = new ArrayList<>();
        // Walks from the concrete class up to, but not including, Activity, inserting each at the
        // front so the list runs superclass first; e.g. C extends B extends Activity gives [B, C].
        for (Class<?> c = activity.getClass(); c != Activity.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        // getAnnotation also sees an @InPLayer inherited from a base class; the layout is set
        // before binding so findViewById can find the views.
        InPLayer layer = activity.getClass().getAnnotation(InPLayer.class);
        if (layer != null) {
            activity.setContentView(layer.value());
        }
        try {
            for (Class<?> c : classes) {
                // getDeclaredFields returns only the fields this class itself declares, private
                // ones included, which is why every class in the chain is scanned separately.
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(InAll.class)) {
                        field.setAccessible(true);
                        field.set(activity, bindViews(activity, field.getType()));
                    }
                }
            }
            // @Init methods run only after the fields of every class are bound, so an init method
            // may use a field declared anywhere in the chain.
            for (Class<?> c : classes) {
                for (Method method : c.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(Init.class)) {
                        method.setAccessible(true);
                        // Invoked with no arguments, so an @Init method must take none; an
                        // exception it throws arrives wrapped in InvocationTargetException and
                        // then in the RuntimeException below.
                        method.invoke(activity);
                    }
                }
            }
        } catch (Exception e) {
            // E.g. a holder type without a no-argument constructor, or a listener class without
            // the expected constructor, ends up here and fails the Activity's creation.
            throw new RuntimeException(e);
        }
    }

    /**
     * 创建 type 的实例，每个字段绑定到 id 名与字段名相同的视图，@InBinder 字段再设置监听
     */
    private Object bindViews(Activity activity, Class<?> type) throws Exception {
        // The holder type needs a no-argument constructor; setAccessible lets it be private.
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object views = constructor.newInstance();
        for (Field field : type.getDeclaredFields()) {
            // getIdentifier returns 0 when no id resource matches the field name, and such a field
            // keeps its default value.
            int id = activity.getResources().getIdentifier(field.getName(), "id", activity.getPackageName());
            if (id == 0) {
                continue;
            }
            // findViewById can still return null when the id exists in the resources but not in
            // this layout; that null is stored in the field.
            View view = activity.findViewById(id);
            field.setAccessible(true);
            field.set(views, view);
            InBinder binder = field.getAnnotation(InBinder.class);
            // The listener class needs a public (Object, String) constructor and must implement
            // View.OnClickListener, as OnClick does; a null view gets no listener.
            if (binder != null && view != null) {
                view.setOnClickListener((View.OnClickListener) binder.listener()
                        .getConstructor(Object.class, String.class).newInstance(activity, binder.method()));
            }
        }
        return views;
    }
}
