// Stand-in for com.tencent.imsdk.TIMCallBack (library not served here); what it does is in the class comment below.
package com.tencent.imsdk;

/**
 * Stand-in for Tencent IM's TIMCallBack: the outcome of login / logout, called on the main looper.
 */
public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
