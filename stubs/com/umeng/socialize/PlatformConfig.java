// Stand-in for Umeng's com.umeng.socialize.PlatformConfig (the Umeng share SDK is not served):
// keeps the app keys set for each platform; ShareAction and UMShareAPI refuse a platform that has
// none (SMS needs none).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<String, String[]> keys = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        keys.put("weixin", new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        keys.put("qq", new String[]{appId, appKey});
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        keys.put("sina", new String[]{appKey, appSecret, redirectUrl});
    }

    /** Whether the keys this platform needs have been set. */
    static boolean isConfigured(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return keys.containsKey("weixin");
            case QQ:
            case QZONE:
                return keys.containsKey("qq");
            default:
                return true;
        }
    }
}
