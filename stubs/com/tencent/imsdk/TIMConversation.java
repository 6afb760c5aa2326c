// Stand-in for com.tencent.imsdk.TIMConversation (library not served here); what it does is in the class comment below.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Tencent IM's TIMConversation: the messages with one peer, kept in memory for the
 * signed-in user. sendMessage stamps the message and carries it over the message bus
 * ({@link ImBus}) to the peer; messages from the peer are added by TIMManager as they arrive.
 */
public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private long unread;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        TIMManager.getInstance().send(this, msg, callback);
    }

    /**
     * Up to count messages before lastMsg (or the latest when lastMsg is null), newest first.
     */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callback) {
        List<TIMMessage> page = new ArrayList<>();
        synchronized (this) {
            int end = messages.size();
            if (lastMsg != null) {
                int i = messages.indexOf(lastMsg);
                if (i >= 0) {
                    end = i;
                }
            }
            for (int i = end - 1; i >= 0 && page.size() < count; i--) {
                page.add(messages.get(i));
            }
        }
        TIMManager.getInstance().answer(callback, page);
    }

    public synchronized TIMMessage getLastMsg() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized long getUnreadMessageNum() {
        return unread;
    }

    public synchronized void setReadMessage() {
        unread = 0;
    }

    synchronized void addSent(TIMMessage msg) {
        messages.add(msg);
    }

    synchronized void addReceived(TIMMessage msg) {
        msg.attach(this);
        messages.add(msg);
        unread++;
    }
}
