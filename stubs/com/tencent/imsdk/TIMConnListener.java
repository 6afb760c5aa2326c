// Stand-in for com.tencent.imsdk.TIMConnListener (library not served here); what it does is in the class comment below.
package com.tencent.imsdk;

/**
 * Stand-in for Tencent IM's TIMConnListener (set on TIMUserConfig). The stand-in calls
 * onConnected after a login succeeds and onDisconnected after a logout; there is no Wi-Fi portal,
 * so onWifiNeedAuth is never called.
 */
public interface TIMConnListener {

    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
