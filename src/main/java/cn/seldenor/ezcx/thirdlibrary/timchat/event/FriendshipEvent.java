/*
 * Lazily created singleton whose init returns the given config untouched, adding no listener and
 * keeping no state; UserConfigDecorator.apply returns whatever this init returns.
 */
package cn.seldenor.ezcx.thirdlibrary.timchat.event;

import com.tencent.imsdk.TIMUserConfig;

/**
 * 好友关系通知。司机端不用好友关系（和乘客按手机号单聊），IM 的配置里也没有好友关系的监听器可加，
 * 所以 init 原样返回配置。
 */
public class FriendshipEvent {

    private static FriendshipEvent instance;

    private FriendshipEvent() {
    }

    public static synchronized FriendshipEvent getInstance() {
        if (instance == null) {
            instance = new FriendshipEvent();
        }
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }
}
