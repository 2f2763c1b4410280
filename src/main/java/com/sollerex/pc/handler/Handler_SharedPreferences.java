/*
 * Reads, writes and clears private SharedPreferences files named by the caller, always opened
 * through the Application held by Ioc, so Ioc.init must have run first.
 */
package com.sollerex.pc.handler;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollerex.pc.ioc.Ioc;

/**
 * 以 name 命名的 SharedPreferences 读写，使用 Ioc 保存的 Application
 */
public class Handler_SharedPreferences {

    private static SharedPreferences get(String name) {
        return Ioc.getIoc().getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * apply writes to disk in the background, but the new value is visible to the next read in
     * this process at once.
     */
    public static void WriteSharedPreferences(String name, String key, String value) {
        get(name).edit().putString(key, value).apply();
    }

    /**
     * type 为 0 时读字符串，没有存过时为 ""；其他 type 返回存下的原值
     */
    public static Object getValueByName(String name, String key, int type) {
        // For any non-zero type the stored object comes back boxed, e.g. an Integer; a missing key
        // then gives null from getAll rather than the empty string.
        return type == 0 ? get(name).getString(key, "") : get(name).getAll().get(key);
    }

    public static void ClearSharedPreferences(String name) {
        get(name).edit().clear().apply();
    }
}
