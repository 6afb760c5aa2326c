// Stand-in for com.alibaba.sdk.android.push.CommonCallback (library not served here); what it does is in the class comment below.
package com.alibaba.sdk.android.push;

/**
 * Stand-in for Alibaba cloud push's CommonCallback: the outcome of register / addAlias /
 * removeAlias. The push stand-in calls it on the main looper.
 */
public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
