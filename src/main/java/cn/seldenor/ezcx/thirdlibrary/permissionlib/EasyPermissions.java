/*
 * Reports whether every given permission is currently granted to the context, stopping at the
 * first one that is not; an empty list yields true.
 */
package cn.seldenor.ezcx.thirdlibrary.permissionlib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限查询
 */
public class EasyPermissions {

    /**
     * 是否已授予全部权限
     */
    public static boolean a(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
