// Stand-in for com.tencent.imsdk.TIMRefreshListener (library not served here); what it does is in the class comment below.
package com.tencent.imsdk;

import java.util.List;

/**
 * Stand-in for Tencent IM's TIMRefreshListener (set on TIMUserConfig): onRefresh after login,
 * when the conversation list is ready; onRefreshConversation when messages changed conversations.
 * Called on the main looper.
 */
public interface TIMRefreshListener {

    void onRefresh();

    void onRefreshConversation(List<TIMConversation> conversations);
}
