// Stand-in for com.tencent.imsdk.TIMMessageListener (library not served here); what it does is in the class comment below.
package com.tencent.imsdk;

import java.util.List;

/**
 * Stand-in for Tencent IM's TIMMessageListener (TIMManager.addMessageListener): new messages for
 * the signed-in user, called on the main looper. Returning true stops the listeners after it.
 */
public interface TIMMessageListener {

    boolean onNewMessages(List<TIMMessage> msgs);
}
