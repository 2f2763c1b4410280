/*
 * Remembers an Activity and its permission list so the same request can be repeated; the results
 * arrive in that Activity's onRequestPermissionsResult with REQUEST_CODE.
 */
package common.util.permission;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

/**
 * 为一个 Activity 请求一组权限
 */
public class PermissionHelper {
    public static final int REQUEST_CODE = 100;

    private final Activity activity;
    private final String[] permissions;

    public PermissionHelper(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    /**
     * 再次请求这些权限
     */
    public void onRetry() {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }
}
