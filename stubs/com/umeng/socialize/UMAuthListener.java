// Stand-in for Umeng's com.umeng.socialize.UMAuthListener (the Umeng share SDK is not served): the
// outcome of an authorisation (action ACTION_AUTHORIZE) or of its removal (ACTION_DELETE).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    int ACTION_AUTHORIZE = 0;
    int ACTION_DELETE = 1;

    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
