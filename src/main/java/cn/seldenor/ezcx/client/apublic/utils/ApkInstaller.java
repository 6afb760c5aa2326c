/*
 * Reads this app's own version name and code from the package manager and opens the system
 * installer for a given APK file.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 版本信息与安装包安装
 */
public class ApkInstaller {

    /**
     * 当前版本名，取不到时为空字符串
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A missing PackageInfo and a null versionName both give "", so callers never receive
        // null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 当前版本号，取不到时为 0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 stands for a failed lookup.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 调起系统安装界面安装 apk；Android 7.0 起经 FileProvider（authority 为 包名 + ".fileprovider"）授权读取
     */
    public static void install(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
            // Lets the installer read the content URI without holding a storage permission itself.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
