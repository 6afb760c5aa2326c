// Stand-in for com.tencent.imsdk.TIMMessage (library not served here); what it does is in the class comment below.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for Tencent IM's TIMMessage: elements (text, custom) from a sender to a peer. A message
 * is filled by the app (addElement) and sent through a TIMConversation, or arrives from the
 * message bus ({@link ImBus}); each side holds its own copy.
 */
public class TIMMessage {

    private static final AtomicLong SEQ = new AtomicLong();

    private final List<TIMElem> elements = new ArrayList<>();
    private String msgId = "msg-" + SEQ.incrementAndGet();
    private String sender;
    private String receiver;
    private TIMConversationType type = TIMConversationType.C2C;
    private long timestamp;
    private boolean self;
    private TIMConversation conversation;

    /** 0 when the element was added, 1 when it was null. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public String getMsgId() {
        return msgId;
    }

    /** The sender's user id (set when the message is sent). */
    public String getSender() {
        return sender;
    }

    /** Whether the signed-in user sent it. */
    public boolean isSelf() {
        return self;
    }

    /** Seconds since the epoch when it was sent. */
    public long timestamp() {
        return timestamp;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    String getReceiver() {
        return receiver;
    }

    TIMConversationType getConversationType() {
        return type;
    }

    void stampSent(String sender, String receiver, TIMConversationType type, TIMConversation conversation) {
        this.sender = sender;
        this.receiver = receiver;
        this.type = type;
        this.timestamp = System.currentTimeMillis() / 1000;
        this.self = true;
        this.conversation = conversation;
    }

    void attach(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /** The receiving side's copy: same id, sender and time, not its own. */
    TIMMessage copyForReceiver() {
        TIMMessage m = new TIMMessage();
        m.msgId = msgId;
        m.sender = sender;
        m.receiver = receiver;
        m.type = type;
        m.timestamp = timestamp;
        m.self = false;
        for (TIMElem e : elements) {
            m.elements.add(e.copy());
        }
        return m;
    }

    /** Plain text of the text elements, for logs. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(sender + "->" + receiver + ":");
        for (TIMElem e : elements) {
            if (e instanceof TIMTextElem) {
                sb.append(((TIMTextElem) e).getText());
            }
        }
        return sb.toString();
    }
}
