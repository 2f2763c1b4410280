/*
 * Keeps a single shared instance whose init stores the application-level Context taken from
 * whatever Context is passed in, so a passed Activity is not held.
 */
package com.bluemobi.config;

import android.content.Context;

/**
 * 配置文件管理，保存应用的 Context
 */
public class SysConfiguration {
    private static final SysConfiguration instance = new SysConfiguration();

    private Context context;

    public static SysConfiguration getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
