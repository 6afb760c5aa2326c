// Stand-in for Alibaba NLS's com.alibaba.idst.nls.NlsListener (the Alibaba speech SDK is not
// served): receives the speech synthesis results of an NlsClient — status 6 begin (first audio),
// 7 more audio, 8 done, 530 connection/authorisation error.
package com.alibaba.idst.nls;

public abstract class NlsListener {
    public abstract void onTtsResult(int status, byte[] data);
}
