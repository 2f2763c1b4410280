/*
 * Constructing it prepares the activity's window for a custom status bar colour;
 * setActivityStatusBarColor then applies a colour to that window.
 */
package common.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 状态栏着色：窗口自己绘制状态栏背景
 */
public class StatusBarHelper {

    public StatusBarHelper(Activity activity) {
        // Translucent status must be off and system-bar background drawing on, otherwise
        // setStatusBarColor has no visible effect.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public void setActivityStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
