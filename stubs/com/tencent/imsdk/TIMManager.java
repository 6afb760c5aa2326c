// Stand-in for com.tencent.imsdk.TIMManager (library not served here); what it does is in the class comment below.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Tencent IM's TIMManager: the signed-in user, the user config's listeners, the
 * conversations and the message listeners, over the in-JVM message bus {@link ImBus} (no network).
 *
 * login(id, sig, cb) needs a non-empty user id and signature (the signature is the one the
 * platform hands out; the stand-in has no key to check it against, so any non-empty one signs in).
 * Signing in joins the bus under the id, then calls cb.onSuccess, the config's onConnected and
 * onRefresh. A second sign-in under the same id elsewhere on the bus calls onForceOffline and
 * signs this one out. Sent messages go over the bus to the peer; messages for the signed-in user
 * land in the conversation with their sender and go to the message listeners. All callbacks run on
 * the main looper.
 */
public class TIMManager {

    /** Stand-in's codes for onError. */
    public static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_NOT_LOGGED_IN = 6014;

    private static final TIMManager INSTANCE = new TIMManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private TIMUserConfig userConfig = new TIMUserConfig();
    private String loginUser;
    private ImBus.Endpoint endpoint;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setUserConfig(TIMUserConfig config) {
        this.userConfig = config == null ? new TIMUserConfig() : config;
    }

    public synchronized TIMUserConfig getUserConfig() {
        return userConfig;
    }

    public void login(final String identifier, String userSig, final TIMCallBack callback) {
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            post(() -> callback.onError(ERR_INVALID_PARAMETERS, "identifier or userSig is empty"));
            return;
        }
        ImBus.Endpoint mine;
        synchronized (this) {
            if (endpoint != null && loginUser != null) {
                ImBus.leave(loginUser, endpoint);
            }
            if (!identifier.equals(loginUser)) {
                conversations.clear();
            }
            loginUser = identifier;
            mine = new UserEndpoint(identifier);
            endpoint = mine;
        }
        ImBus.join(identifier, mine);
        final TIMUserConfig config = getUserConfig();
        post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
            if (config.getConnectionListener() != null) {
                config.getConnectionListener().onConnected();
            }
            if (config.getRefreshListener() != null) {
                config.getRefreshListener().onRefresh();
            }
        });
    }

    public void logout(final TIMCallBack callback) {
        synchronized (this) {
            if (loginUser == null) {
                post(() -> {
                    if (callback != null) {
                        callback.onError(ERR_NOT_LOGGED_IN, "not logged in");
                    }
                });
                return;
            }
            ImBus.leave(loginUser, endpoint);
            loginUser = null;
            endpoint = null;
            conversations.clear();
        }
        final TIMUserConfig config = getUserConfig();
        post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
            if (config.getConnectionListener() != null) {
                config.getConnectionListener().onDisconnected(0, "logout");
            }
        });
    }

    /** The signed-in user id, or null. */
    public synchronized String getLoginUser() {
        return loginUser;
    }

    /** The conversation with a peer, made when there is none yet. */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + ":" + peer;
        TIMConversation c = conversations.get(key);
        if (c == null) {
            c = new TIMConversation(type, peer);
            conversations.put(key, c);
        }
        return c;
    }

    public synchronized List<TIMConversation> getConversationList() {
        return new ArrayList<>(conversations.values());
    }

    /** Removes the conversation and its messages; false when there was none. */
    public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
        return conversations.remove(type + ":" + peer) != null;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    void send(TIMConversation conversation, final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        String me;
        synchronized (this) {
            me = loginUser;
        }
        if (me == null) {
            post(() -> {
                if (callback != null) {
                    callback.onError(ERR_NOT_LOGGED_IN, "not logged in");
                }
            });
            return;
        }
        if (msg == null || msg.getElementCount() == 0) {
            post(() -> {
                if (callback != null) {
                    callback.onError(ERR_INVALID_PARAMETERS, "empty message");
                }
            });
            return;
        }
        msg.stampSent(me, conversation.getPeer(), conversation.getType(), conversation);
        conversation.addSent(msg);
        ImBus.post(msg);
        post(() -> {
            if (callback != null) {
                callback.onSuccess(msg);
            }
        });
    }

    <T> void answer(final TIMValueCallBack<T> callback, final T value) {
        post(() -> {
            if (callback != null) {
                callback.onSuccess(value);
            }
        });
    }

    private void post(Runnable r) {
        main.post(r);
    }

    /** The signed-in user's place on the bus. */
    private final class UserEndpoint implements ImBus.Endpoint {
        private final String userId;

        UserEndpoint(String userId) {
            this.userId = userId;
        }

        private boolean current() {
            synchronized (TIMManager.this) {
                return endpoint == this;
            }
        }

        @Override
        public void deliver(TIMMessage msg) {
            if (!current()) {
                return;
            }
            final TIMConversation c = getConversation(msg.getConversationType(), msg.getSender());
            c.addReceived(msg);
            final List<TIMMessage> batch = Collections.singletonList(msg);
            final TIMUserConfig config = getUserConfig();
            post(() -> {
                for (TIMMessageListener l : messageListeners) {
                    if (l.onNewMessages(batch)) {
                        break;
                    }
                }
                if (config.getRefreshListener() != null) {
                    config.getRefreshListener().onRefreshConversation(Collections.singletonList(c));
                }
            });
        }

        @Override
        public void replaced() {
            synchronized (TIMManager.this) {
                if (endpoint != this) {
                    return;
                }
                endpoint = null;
                loginUser = null;
            }
            final TIMUserConfig config = getUserConfig();
            post(() -> {
                if (config.getUserStatusListener() != null) {
                    config.getUserStatusListener().onForceOffline();
                }
            });
        }

        @Override
        public void sigExpired() {
            if (!current()) {
                return;
            }
            final TIMUserConfig config = getUserConfig();
            post(() -> {
                if (config.getUserStatusListener() != null) {
                    config.getUserStatusListener().onUserSigExpired();
                }
            });
        }
    }
}
