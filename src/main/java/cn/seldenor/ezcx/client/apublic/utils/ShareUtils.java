/*
 * Wraps the Umeng social SDK for sharing and third-party login. shareWebLink builds a web-link
 * card with title, description and the app icon as thumbnail and opens a share panel whose outcome
 * ShareListener shows as a toast. authorize and removeAuthorize store the caller's OnAuthListener
 * in a static field and start or delete OAuth for one platform; AuthListener forwards the returned
 * data to that field on success and shows a toast on error or cancel. Both listeners hold the
 * activity weakly.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.app.Activity;
import android.widget.Toast;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.common.listener.OnAuthListener;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 友盟
 */

public class ShareUtils {
    /**
     * Shared by every auth request: each authorize or removeAuthorize call overwrites it and
     * AuthListener reads it when a result arrives, so an earlier request still pending reports to
     * the newest listener.
     */
    static OnAuthListener callback;
    /**
     * 分享网页连接
     *
     * @param activity activity
     */
    public static void shareWebLink(final Activity activity, String title, String desc, String url) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(activity, R.mipmap.icon));  //缩略图
        web.setDescription(desc);//描述
        // The panel offers only the four listed platforms, and ShareListener reports success,
        // failure or cancel as a toast.
        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .withMedia(web)
                .setCallback(new ShareListener(activity)).open();
    }

    /**
     * 授权
     *
     * @param activity activity
     * @param platform 平台
     */
    public static void authorize(final Activity activity, SHARE_MEDIA platform, OnAuthListener listener) {
        callback = listener;
        UMShareAPI.get(activity).doOauthVerify(activity, platform, new AuthListener(activity));
    }

    public static void removeAuthorize(final Activity activity, SHARE_MEDIA platform,OnAuthListener listener) {
        callback = listener;
        // A successful deletion is reported through the same onAuthComplete callback as a grant.
        UMShareAPI.get(activity).deleteOauth(activity, platform, new AuthListener(activity));
    }

    /**
     * 授权监听
     */
    private static class AuthListener implements UMAuthListener {
        /**
         * Held weakly so a callback the SDK still keeps does not stop the activity from being
         * collected.
         */
        private WeakReference<Activity> activityRef;

        public AuthListener(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Only successful results reach the stored listener; errors and cancellations end at a
            // toast.
            callback.onAuthComplete(data);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(activityRef.get(), "授权失败", Toast.LENGTH_SHORT).show();
            // Logging is skipped when no throwable is given.
            if (t != null) {
                t.printStackTrace();
                Log.e("throw", "throw: " + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(activityRef.get(), "授权取消", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 分享监听
     */
    private static class ShareListener implements UMShareListener {
        private WeakReference<Activity> activityRef;

        public ShareListener(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            if (platform.equals(SHARE_MEDIA.SMS)) {
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activityRef.get(), "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activityRef.get(), "分享失败", Toast.LENGTH_SHORT).show();
            if (t != null) {
                t.printStackTrace();
                Log.e("throw", "throw: " + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activityRef.get(), "分享取消", Toast.LENGTH_SHORT).show();
        }
    }
}
