// Stand-in for Umeng's com.umeng.socialize.UMShareAPI (the Umeng share SDK is not served; no
// platform app can be reached). What the user grants on the platform is set by a run with the
// static UMShareAPI.setAuthGrant(platform, data) (e.g. openid, access_token; null = the user
// cancels). doOauthVerify then reports, on the main looper, onStart and: onError when the platform
// has no keys in PlatformConfig, onComplete(ACTION_AUTHORIZE, data) when a grant is set,
// onCancel otherwise. deleteOauth reports onStart and onComplete(ACTION_DELETE, empty map).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;
    private static final Map<SHARE_MEDIA, Map<String, String>> grants = new HashMap<>();

    /** Sets what the user grants when asked to authorise on this platform (null: cancels). */
    public static synchronized void setAuthGrant(SHARE_MEDIA platform, Map<String, String> data) {
        if (data == null)
            grants.remove(platform);
        else
            grants.put(platform, new HashMap<>(data));
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null)
            instance = new UMShareAPI();
        return instance;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (!PlatformConfig.isConfigured(platform)) {
                    listener.onError(platform, UMAuthListener.ACTION_AUTHORIZE,
                            new IllegalStateException("no app key set for " + platform));
                    return;
                }
                Map<String, String> data;
                synchronized (UMShareAPI.class) {
                    data = grants.containsKey(platform) ? new HashMap<>(grants.get(platform)) : null;
                }
                if (data == null) {
                    listener.onCancel(platform, UMAuthListener.ACTION_AUTHORIZE);
                } else {
                    listener.onComplete(platform, UMAuthListener.ACTION_AUTHORIZE, data);
                }
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    /** Results of platform apps come back here; none are started by this stand-in. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
