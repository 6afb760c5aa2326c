// Stand-in for com.alibaba.sdk.android.push.CloudPushService (library not served here); what it does is in the class comment below.
package com.alibaba.sdk.android.push;

import android.content.Context;

/**
 * Stand-in for Alibaba cloud push's CloudPushService, with the calls App makes: register the
 * device, read its device id, add and remove an alias. The implementation is handed out by
 * {@link com.alibaba.sdk.android.push.noonesdk.PushServiceFactory}.
 */
public interface CloudPushService {

    void register(Context context, CommonCallback callback);

    /** The device id once register has succeeded, otherwise null. */
    String getDeviceId();

    void addAlias(String alias, CommonCallback callback);

    void removeAlias(String alias, CommonCallback callback);
}
