// Stand-in for com.taobao.accs.ACCSManager (library not served here); what it does is in the class comment below.
package com.taobao.accs;

import android.content.Context;

/**
 * Stand-in for com.taobao.accs.ACCSManager, the channel under Alibaba cloud push. The app reads
 * only its static mContext (HotCarTypeAdapter). The push stand-in
 * (com.alibaba.sdk.android.push.noonesdk.PushServiceFactory.init) sets it to the application
 * context, as the channel does when push starts; before that it is null.
 */
public class ACCSManager {

    public static Context mContext;
}
