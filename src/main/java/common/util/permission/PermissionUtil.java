/*
 * Filters a permission list down to those not yet granted, keeping their input order; an empty
 * result means every one is granted.
 */
package common.util.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * 返回 permissions 中尚未授予的权限
     */
    public static String[] checkPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // E.g. {CAMERA, ACCESS_FINE_LOCATION} with only CAMERA granted gives
        // {ACCESS_FINE_LOCATION}; a zero-length array lets toArray allocate one of the right size.
        return denied.toArray(new String[0]);
    }
}
