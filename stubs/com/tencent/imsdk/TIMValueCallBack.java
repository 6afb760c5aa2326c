// Stand-in for com.tencent.imsdk.TIMValueCallBack (library not served here); what it does is in the class comment below.
package com.tencent.imsdk;

/**
 * Stand-in for Tencent IM's TIMValueCallBack: the outcome of a call that returns a value (a sent
 * message, a page of messages), called on the main looper.
 */
public interface TIMValueCallBack<T> {

    void onError(int code, String desc);

    void onSuccess(T value);
}
