// Stand-in for Alibaba NLS's com.alibaba.idst.nls.internal.protocol.NlsRequestProto (the Alibaba
// speech SDK is not served): the request's protocol context, built from the app's Context.
package com.alibaba.idst.nls.internal.protocol;

import android.content.Context;

public class NlsRequestProto {
    final Context context;

    public NlsRequestProto(Context context) {
        this.context = context;
    }
}
