/*
 * Singleton that turns incoming IM messages into Observable notifications, one per message, with
 * the TIMMessage as the argument. Its constructor registers it with TIMManager, so the listener is
 * live from the first getInstance call rather than from init; init only makes sure that call has
 * happened and returns the config unchanged.
 */
package cn.seldenor.ezcx.thirdlibrary.timchat.event;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserConfig;

import java.util.List;
import java.util.Observable;

/**
 * 新消息通知：收到的每条消息（TIMMessage）发给观察者（聊天界面、会话列表）
 */
public class MessageEvent extends Observable implements TIMMessageListener {

    private static MessageEvent instance;

    private MessageEvent() {
        //注册消息监听器
        TIMManager.getInstance().addMessageListener(this);
    }

    public static synchronized MessageEvent getInstance() {
        if (instance == null) {
            instance = new MessageEvent();
        }
        return instance;
    }

    /**
     * 登录前调用：消息监听器已在创建时注册，配置原样返回
     */
    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage item : list) {
            // Observable notifies only while it is marked changed and clears the mark after each
            // notification, so the mark is set again for every message; an empty list notifies
            // nobody.
            setChanged();
            notifyObservers(item);
        }
        return false;
    }
}
