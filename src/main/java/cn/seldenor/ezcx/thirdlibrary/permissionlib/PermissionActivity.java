/*
 * A base activity that tracks one pending permission request: checkPermission filters out granted
 * permissions, stores the callback, may show the rationale dialog, and asks the system.
 * onRequestPermissionsResult then takes and clears the stored callback and fires it only if every
 * result is granted. A denial, a cancelled dialog or an empty result reports nothing to the
 * caller.
 */
package cn.seldenor.ezcx.thirdlibrary.permissionlib;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请的 Activity 基类
 * <p>
 * checkPermission 先查已授予的权限；全部已授予时直接回调。否则在系统建议说明理由时先弹出理由框，
 * 用户确认后再向系统申请；全部授予后回调 PermissionCallback。
 */
public abstract class PermissionActivity extends AppCompatActivity {

    /**
     * Lets onRequestPermissionsResult ignore results of requests this class did not start.
     */
    private static final int REQUEST_CODE_PERMISSION = 0x7f01;

    /**
     * Holds the callback between the request and its result; calling checkPermission again before
     * the result arrives replaces it.
     */
    private PermissionCallback permissionCallback;

    /**
     * 权限全部授予后的回调
     */
    public interface PermissionCallback {
        void onPermissionGranted();
    }

    /**
     * 检查并申请权限
     *
     * @param callback      全部授予后的回调
     * @param rationaleRes  申请理由的文字资源
     * @param permissions   需要的权限
     */
    public void checkPermission(PermissionCallback callback, int rationaleRes, String... permissions) {
        // Only permissions not yet granted are requested, so a partly granted set asks just for
        // the rest.
        final List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // Also true for an empty permission list, so the callback runs at once and nothing is
        // asked.
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.onPermissionGranted();
            }
            return;
        }
        permissionCallback = callback;
        final String[] request = denied.toArray(new String[denied.size()]);
        boolean showRationale = false;
        // One denied permission that needs a rationale is enough to show the dialog for the whole
        // request.
        for (String permission : request) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                showRationale = true;
                break;
            }
        }
        if (showRationale) {
            // 说明理由，确认后再申请
            new AlertDialog.Builder(this)
                    .setMessage(rationaleRes)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(PermissionActivity.this, request, REQUEST_CODE_PERMISSION);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling makes no request, so the stored callback is dropped and
                            // never fires.
                            permissionCallback = null;
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, request, REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return;
        }
        PermissionCallback callback = permissionCallback;
        // Cleared before the results are checked, so a denial also drops the callback and the next
        // request starts fresh.
        permissionCallback = null;
        // An interrupted request arrives with no results and is treated as not granted.
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (callback != null) {
            callback.onPermissionGranted();
        }
    }
}
