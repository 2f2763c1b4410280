/*
 * Writes every message at the single priority Constant.LOG_LEVEL, so all calls share one level
 * whatever their content.
 */
package common.util;

import android.util.Log;

import common.app.Constant;

/**
 * 应用日志，以 Constant.LOG_LEVEL 为输出等级（android.util.Log 的优先级）
 */
public class LogUtil {
    public static void log(String tag, String msg) {
        Log.println(Constant.LOG_LEVEL, tag, msg);
    }
}
