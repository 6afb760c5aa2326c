/*
 * Shared store for the chat list: a lazily created singleton keeps a nickname per peer and builds
 * the list of one-to-one conversations on demand from the IM manager. Nickname access is
 * synchronized on the instance; getSessions takes no lock and builds a new list on each call.
 */
package cn.seldenor.bingchengdriver.tim.session;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话列表：登录用户的单聊会话（最新消息在前）和对方的昵称（从订单打开聊天时记下）
 */
public class ImSessionHelper {

    private static ImSessionHelper instance;

    //对方标识（手机号） -> 昵称
    private final Map<String, String> nickNames = new HashMap<>();

    private ImSessionHelper() {
    }

    public static synchronized ImSessionHelper getInstance() {
        if (instance == null) {
            instance = new ImSessionHelper();
        }
        return instance;
    }

    /**
     * 登录成功后调用
     */
    public static void init() {
        // Only forces the singleton into existence; it does no other setup.
        getInstance();
    }

    public synchronized void putNickName(String identify, String nickName) {
        // Null identifiers and null or empty names are ignored, so a stored name is never replaced
        // by a blank one.
        if (identify != null && nickName != null && nickName.length() > 0) {
            nickNames.put(identify, nickName);
        }
    }

    /**
     * 对方的昵称，没有记下时是它的标识
     */
    public synchronized String getNickName(String identify) {
        String name = nickNames.get(identify);
        return name == null ? identify : name;
    }

    /**
     * 有消息的单聊会话，最新消息在前
     */
    public List<TIMConversation> getSessions() {
        List<TIMConversation> sessions = new ArrayList<>();
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            if (c.getType() == TIMConversationType.C2C && c.getLastMsg() != null) {
                sessions.add(c);
            }
        }
        Collections.sort(sessions, new Comparator<TIMConversation>() {
            @Override
            public int compare(TIMConversation a, TIMConversation b) {
                // The arguments are swapped so the sort is descending: last messages at 100 and
                // 200 seconds are ordered as 200, then 100.
                return Long.compare(time(b), time(a));
            }
        });
        return sessions;
    }

    private static long time(TIMConversation c) {
        TIMMessage last = c.getLastMsg();
        return last == null ? 0 : last.timestamp();
    }
}
