/*
 * Opens the system app-details settings page for the running app, where the user can grant
 * permissions by hand.
 */
package cn.seldenor.ezcx.thirdlibrary.permissionlib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开本应用的系统权限设置页
 */
public class PermissionSettingsHelper {

    private final Context context;

    public PermissionSettingsHelper(Context context) {
        this.context = context;
    }

    public void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI with this app's package name tells the settings screen which app's page
        // to show.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // 可能由 Application 上下文启动
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
