package cn.seldenor.ezcx.thirdlibrary.timchat.login;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/**
 * 登录 IM：用户标识（手机号）和平台下发的签名
 */
public class ImLoginHelper {

    /**
     * 结果回调在 callBack 的 onSuccess / onError 里
     */
    public static void login(String identify, String userSig, TIMCallBack callBack) {
        TIMManager.getInstance().login(identify, userSig, callBack);
    }
}
