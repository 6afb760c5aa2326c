/*
 * Lazily created singleton whose apply passes a user config to StatusEvent.init. That call swaps
 * the config's status listener for one that calls the previous listener and then notifies
 * StatusEvent's observers, so applying it twice to one config wraps the listener twice.
 */
package cn.seldenor.ezcx.thirdlibrary.timchat.config;

import cn.seldenor.ezcx.thirdlibrary.timchat.event.StatusEvent;

import com.tencent.imsdk.TIMUserConfig;

/**
 * 登录前处理用户配置：加上状态通知（被踢下线、票据过期），即 StatusEvent.init
 */
public class UserConfigRegistrar {

    private static UserConfigRegistrar instance;

    private UserConfigRegistrar() {
    }

    public static synchronized UserConfigRegistrar getInstance() {
        if (instance == null) {
            instance = new UserConfigRegistrar();
        }
        return instance;
    }

    public TIMUserConfig apply(TIMUserConfig config) {
        return StatusEvent.getInstance().init(config);
    }
}
