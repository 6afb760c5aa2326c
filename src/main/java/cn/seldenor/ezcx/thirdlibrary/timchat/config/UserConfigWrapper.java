/*
 * Lazily created singleton whose apply passes a user config to MessageEvent.init and returns it
 * unchanged. The real effect is the getInstance call inside: its first run creates MessageEvent,
 * which registers itself with TIMManager as a message listener.
 */
package cn.seldenor.ezcx.thirdlibrary.timchat.config;

import cn.seldenor.ezcx.thirdlibrary.timchat.event.MessageEvent;

import com.tencent.imsdk.TIMUserConfig;

/**
 * 登录前处理用户配置：加上新消息通知，即 MessageEvent.init
 */
public class UserConfigWrapper {

    private static UserConfigWrapper instance;

    private UserConfigWrapper() {
    }

    public static synchronized UserConfigWrapper getInstance() {
        if (instance == null) {
            instance = new UserConfigWrapper();
        }
        return instance;
    }

    public TIMUserConfig apply(TIMUserConfig config) {
        return MessageEvent.getInstance().init(config);
    }
}
