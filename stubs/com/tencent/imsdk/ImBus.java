// Part of the Tencent IM stand-in (not an SDK class): the in-JVM message bus; see the class comment.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the Tencent IM stand-in, not a class of the SDK: the in-JVM message bus that stands for
 * Tencent's IM servers. Endpoints are keyed by user id. TIMManager joins it under the signed-in
 * user's id; a run plays the other side (a passenger) by joining under the passenger's id, or by
 * calling {@link #send} and reading {@link #takeMailbox}. A message to a user id with no endpoint
 * waits in that id's mailbox and is delivered when the id joins. Joining under an id that is
 * already online puts the earlier endpoint offline (TIMManager: onForceOffline).
 */
public final class ImBus {

    /** One side of a chat. */
    public interface Endpoint {
        /** A message for this endpoint's user, its own copy. Called on the sender's thread. */
        void deliver(TIMMessage msg);

        /** Another endpoint joined under the same user id; this one is no longer online. */
        default void replaced() {
        }

        /** The user's signature was declared expired. */
        default void sigExpired() {
        }
    }

    private static final Map<String, Endpoint> online = new HashMap<>();
    private static final Map<String, List<TIMMessage>> mailboxes = new HashMap<>();

    private ImBus() {
    }

    public static void join(String userId, Endpoint endpoint) {
        Endpoint previous;
        List<TIMMessage> waiting;
        synchronized (ImBus.class) {
            previous = online.put(userId, endpoint);
            waiting = mailboxes.remove(userId);
        }
        if (previous != null && previous != endpoint) {
            previous.replaced();
        }
        if (waiting != null) {
            for (TIMMessage m : waiting) {
                endpoint.deliver(m);
            }
        }
    }

    public static synchronized void leave(String userId, Endpoint endpoint) {
        if (online.get(userId) == endpoint) {
            online.remove(userId);
        }
    }

    /** Carries a sent message to its receiver (a copy), or into the receiver's mailbox. */
    static void post(TIMMessage sent) {
        TIMMessage copy = sent.copyForReceiver();
        Endpoint target;
        synchronized (ImBus.class) {
            target = online.get(sent.getReceiver());
            if (target == null) {
                List<TIMMessage> box = mailboxes.get(sent.getReceiver());
                if (box == null) {
                    box = new ArrayList<>();
                    mailboxes.put(sent.getReceiver(), box);
                }
                box.add(copy);
                return;
            }
        }
        target.deliver(copy);
    }

    /** Sends a one-to-one text message from one user id to another (a run's other side). */
    public static TIMMessage send(String from, String to, String text) {
        TIMMessage msg = new TIMMessage();
        msg.addElement(new TIMTextElem(text));
        msg.stampSent(from, to, TIMConversationType.C2C, null);
        post(msg);
        return msg;
    }

    /** The messages waiting for a user id that has not joined, oldest first; the mailbox is emptied. */
    public static synchronized List<TIMMessage> takeMailbox(String userId) {
        List<TIMMessage> box = mailboxes.remove(userId);
        return box == null ? new ArrayList<TIMMessage>() : box;
    }

    /** Declares the user's signature expired, as Tencent's servers do when it runs out. */
    public static void expireSig(String userId) {
        Endpoint target;
        synchronized (ImBus.class) {
            target = online.get(userId);
        }
        if (target != null) {
            target.sigExpired();
        }
    }
}
