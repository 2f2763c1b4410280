/*
 * Registers plug-ins keyed by their runtime class, so registering a second object of the same
 * class replaces the first.
 */
package com.sollerex.pc.plug;

import java.util.HashMap;

/**
 * 已加载的插件，按类型登记
 */
public class PlugConstants {
    private static final HashMap<Class<?>, Object> plugIns = new HashMap<>();

    public static void setPlugIn(Object plugIn) {
        plugIns.put(plugIn.getClass(), plugIn);
    }
}
