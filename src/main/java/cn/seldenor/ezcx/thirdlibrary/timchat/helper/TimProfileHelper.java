/*
 * Each helper owns a private ChatManager, so the target and conversation it sets are seen by no
 * other instance, while the static nickname and avatar there are shared. setIdentifier only
 * records the peer; startConversation also opens that conversation and marks it read.
 */
package cn.seldenor.ezcx.thirdlibrary.timchat.helper;

import cn.seldenor.ezcx.thirdlibrary.timchat.manager.ChatManager;

import com.tencent.imsdk.TIMConversationType;

/**
 * 和乘客的会话：设置对方标识并打开会话，同 ChatManager.setTarget / startChat
 */
public class TimProfileHelper {

    private final ChatManager chatManager = new ChatManager();

    public void setIdentifier(String identify) {
        chatManager.setTarget(identify);
    }

    public void startConversation(TIMConversationType type, String identify) {
        chatManager.startChat(type, identify);
    }
}
