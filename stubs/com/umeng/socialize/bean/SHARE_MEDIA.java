// Stand-in for Umeng's com.umeng.socialize.bean.SHARE_MEDIA (the Umeng share SDK is not served):
// the platforms the app shares to or signs in with, with the name the share board shows.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈"),
    QQ("QQ"),
    QZONE("QQ空间"),
    SMS("短信");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    public String getShowWord() {
        return showWord;
    }
}
