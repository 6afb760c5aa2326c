/*
 * Lazily created singleton whose apply passes a user config to FriendshipEvent.init and returns
 * that result; that init hands the config back untouched, so applying this leaves the config as it
 * was.
 */
package cn.seldenor.ezcx.thirdlibrary.timchat.config;

import cn.seldenor.ezcx.thirdlibrary.timchat.event.FriendshipEvent;

import com.tencent.imsdk.TIMUserConfig;

/**
 * 登录前处理用户配置：加上好友关系通知，即 FriendshipEvent.init
 */
public class UserConfigDecorator {

    private static UserConfigDecorator instance;

    private UserConfigDecorator() {
    }

    public static synchronized UserConfigDecorator getInstance() {
        if (instance == null) {
            instance = new UserConfigDecorator();
        }
        return instance;
    }

    public TIMUserConfig apply(TIMUserConfig config) {
        return FriendshipEvent.getInstance().init(config);
    }
}
