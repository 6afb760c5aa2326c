// Stand-in for com.alibaba.sdk.android.push.noonesdk.PushServiceFactory (library not served here); what it does is in the class comment below.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.taobao.accs.ACCSManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Alibaba cloud push's PushServiceFactory. init(Context) keeps the application
 * context (and hands it to the ACCS channel stand-in, ACCSManager.mContext);
 * getCloudPushService() gives the one push service of the process. No network: register gives the
 * device an id derived from the app's package name and the device's ANDROID_ID (the same app on
 * the same device always gets the same id), and the aliases are kept in memory. Callbacks run on
 * the main looper. Calls before init, or before register succeeded, fail through onFailed.
 */
public class PushServiceFactory {

    private static Context appContext;
    private static PushService service;

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ACCSManager.mContext = appContext;
    }

    public static synchronized CloudPushService getCloudPushService() {
        if (service == null) {
            service = new PushService();
        }
        return service;
    }

    private static final class PushService implements CloudPushService {

        private final Handler main = new Handler(Looper.getMainLooper());
        private final Set<String> aliases = new LinkedHashSet<>();
        private String deviceId;

        @Override
        public void register(Context context, final CommonCallback callback) {
            final Context ctx;
            synchronized (PushServiceFactory.class) {
                ctx = appContext;
            }
            if (ctx == null) {
                fail(callback, "not_init", "PushServiceFactory.init was not called");
                return;
            }
            String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            final String id = digest(ctx.getPackageName() + ":" + (androidId == null ? "" : androidId));
            synchronized (this) {
                deviceId = id;
            }
            succeed(callback, id);
        }

        @Override
        public synchronized String getDeviceId() {
            return deviceId;
        }

        @Override
        public void addAlias(String alias, CommonCallback callback) {
            synchronized (this) {
                if (deviceId == null) {
                    fail(callback, "not_registered", "the device is not registered");
                    return;
                }
                if (alias == null || alias.trim().isEmpty()) {
                    fail(callback, "invalid_alias", "alias is empty");
                    return;
                }
                aliases.add(alias);
            }
            succeed(callback, alias);
        }

        @Override
        public void removeAlias(String alias, CommonCallback callback) {
            synchronized (this) {
                if (deviceId == null) {
                    fail(callback, "not_registered", "the device is not registered");
                    return;
                }
                if (alias == null || alias.trim().isEmpty()) {
                    fail(callback, "invalid_alias", "alias is empty");
                    return;
                }
                aliases.remove(alias);
            }
            succeed(callback, alias);
        }

        private void succeed(final CommonCallback callback, final String response) {
            if (callback == null) {
                return;
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(response);
                }
            });
        }

        private void fail(final CommonCallback callback, final String code, final String message) {
            if (callback == null) {
                return;
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(code, message);
                }
            });
        }

        private static String digest(String text) {
            try {
                byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                for (byte b : hash) {
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
