// Stand-in for com.tencent.imsdk.TIMUserStatusListener (library not served here); what it does is in the class comment below.
package com.tencent.imsdk;

/**
 * Stand-in for Tencent IM's TIMUserStatusListener (set on TIMUserConfig). onForceOffline is called
 * when the same user id signs in from somewhere else on the message bus ({@link ImBus});
 * onUserSigExpired when {@link ImBus#expireSig(String)} is called for the signed-in user.
 */
public interface TIMUserStatusListener {

    void onForceOffline();

    void onUserSigExpired();
}
