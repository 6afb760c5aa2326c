// Stand-in for com.ksxkq.checksignatureinnativesample.CheckSignActivity (library not served here); what it does is in the class comment below.
package com.ksxkq.checksignatureinnativesample;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Log;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Stand-in for com.ksxkq.checksignatureinnativesample.CheckSignActivity, the APK signature check
 * the launcher (SplashActivity) inherits. The real one compares the installed APK's signing
 * certificate with a key held in its native library. That library, and so the key, is not part of
 * this build: the stand-in reads the APK's certificate digest and compares it with the key it has,
 * which is none, so the check never passes. The launcher then refuses: it finishes in onCreate, and
 * the permission request that would lead it on (checkPermission with a callback) grants nothing.
 * There is no setting or flag that changes this.
 */
public abstract class CheckSignActivity<V, T extends BasePresenter<V>> extends BaseActivity<V, T> {

    private static final String TAG = "CheckSign";

    /** The key the native library would supply; this build has no native library. */
    private static final byte[] NATIVE_KEY = null;

    private boolean signatureValid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        signatureValid = checkSignature();
        if (!signatureValid) {
            Log.e(TAG, "APK signature check failed; " + getClass().getName() + " will not go on");
            finish();
        }
    }

    @Override
    public void checkPermission(PermissionCallback callback, int rationaleRes, String... permissions) {
        if (!signatureValid) {
            return;
        }
        super.checkPermission(callback, rationaleRes, permissions);
    }

    private boolean checkSignature() {
        byte[] digest = certificateDigest();
        return digest != null && NATIVE_KEY != null && Arrays.equals(digest, NATIVE_KEY);
    }

    private byte[] certificateDigest() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            return MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
        } catch (Exception e) {
            Log.e(TAG, "cannot read the APK signature", e);
            return null;
        }
    }
}
