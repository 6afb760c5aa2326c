/*
 * Keeps the driver's own chat name and avatar in static fields shared by every instance, and one
 * current peer with its conversation per instance. startChat opens a conversation and caches it.
 * sendText sends to the cached conversation, first opening a C2C one with the stored target when
 * none is cached. release and deleteConversation drop the cache when they touch the current peer.
 * sendAvatarUpdate pushes a new avatar address to each C2C conversation as a custom message with
 * the avatar description.
 */
package cn.seldenor.ezcx.thirdlibrary.timchat.manager;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import java.nio.charset.Charset;

/**
 * 聊天管理：司机自己的聊天名字和头像，和乘客（以手机号为标识）的单聊会话
 */
public class ChatManager {

    /** 头像更新消息（自定义消息）的描述，数据是头像地址 */
    public static final String DESC_AVATAR = "avatar";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    //司机自己的聊天名字和头像
    private static String nickname;
    private static String avatar;

    //聊天对象
    private String target;
    private TIMConversation conversation;

    /**
     * 设置聊天界面显示的自己的名字
     */
    public void setNickname(String name) {
        // Writes the static field, so the name changes for every ChatManager, not only this one.
        nickname = name;
    }

    /**
     * 设置聊天界面显示的自己的头像
     */
    public void setAvatar(String url) {
        avatar = url;
    }

    public static String getAvatar() {
        return avatar;
    }

    /**
     * 头像修改后：记下新头像，并发给所有会话中的对方（自定义消息，描述 avatar，数据是头像地址）
     */
    public void sendAvatarUpdate(String url) {
        setAvatar(url);
        // The avatar is stored before this check, so it is updated even when nothing is sent, and
        // a null url clears it.
        if (url == null || TIMManager.getInstance().getLoginUser() == null) {
            return;
        }
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            // Only one-to-one conversations get the update; conversations of any other type are
            // skipped.
            if (c.getType() != TIMConversationType.C2C) {
                continue;
            }
            TIMCustomElem elem = new TIMCustomElem();
            elem.setDesc(DESC_AVATAR);
            elem.setData(url.getBytes(UTF_8));
            TIMMessage msg = new TIMMessage();
            msg.addElement(elem);
            c.sendMessage(msg, null);
        }
    }

    /**
     * 设置聊天对象
     */
    public void setTarget(String peer) {
        target = peer;
    }

    /**
     * 打开和对方的会话（没有就新建），并把它标为已读
     */
    public TIMConversation startChat(TIMConversationType type, String peer) {
        target = peer;
        conversation = TIMManager.getInstance().getConversation(type, peer);
        conversation.setReadMessage();
        return conversation;
    }

    /**
     * 给当前聊天对象发一条文字消息
     */
    public void sendText(String text, TIMValueCallBack<TIMMessage> callBack) {
        if (conversation == null) {
            // Opened lazily and always as C2C, using whatever setTarget or startChat stored last.
            startChat(TIMConversationType.C2C, target);
        }
        TIMMessage msg = new TIMMessage();
        msg.addElement(new TIMTextElem(text));
        conversation.sendMessage(msg, callBack);
    }

    /**
     * 结束和对方的聊天：未读清零，不再以它为聊天对象
     */
    public void release(String peer) {
        // Runs for any peer, current or not. A null peer matches no conversation, so nothing is
        // marked read and the target is kept.
        clearConversation(peer);
        if (peer != null && peer.equals(target)) {
            target = null;
            conversation = null;
        }
    }

    /**
     * 清除和对方的会话的未读消息
     */
    public void clearConversation(String peer) {
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            // Matches on the peer alone, so every conversation of any type with this peer is
            // marked read.
            if (c.getPeer().equals(peer)) {
                c.setReadMessage();
            }
        }
    }

    /**
     * 删除和对方的会话及其消息
     */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        if (peer != null && peer.equals(target)) {
            // Only the cached conversation is dropped and the target stays, so a later sendText
            // opens a fresh C2C conversation with the same peer.
            conversation = null;
        }
        return TIMManager.getInstance().deleteConversation(type, peer);
    }

    /**
     * 消息里的文字（文字元素连起来）
     */
    public static String getText(TIMMessage msg) {
        StringBuilder sb = new StringBuilder();
        // Example: elements text "hi", a custom element and text " there" give "hi there"; a
        // message with no text elements gives an empty string.
        for (int i = 0; i < msg.getElementCount(); i++) {
            if (msg.getElement(i) instanceof TIMTextElem) {
                sb.append(((TIMTextElem) msg.getElement(i)).getText());
            }
        }
        return sb.toString();
    }
}
