/*
 * Static pass-through to ImLoginHelper.login, which calls the TIMManager login; the outcome
 * arrives only through the callback.
 */
package cn.seldenor.ezcx.thirdlibrary.timchat.login;

import com.tencent.imsdk.TIMCallBack;

/**
 * 登录 IM，同 ImLoginHelper.login
 */
public class ImLogin {

    public static void login(String identify, String userSig, TIMCallBack callBack) {
        ImLoginHelper.login(identify, userSig, callBack);
    }
}
