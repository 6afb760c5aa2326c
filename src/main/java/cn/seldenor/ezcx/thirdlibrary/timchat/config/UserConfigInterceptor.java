/*
 * Lazily created singleton whose apply passes a user config to RefreshEvent.init. That call makes
 * the shared RefreshEvent the config's refresh listener and returns the config, so conversation
 * refreshes reach RefreshEvent's observers only when this config is the one used.
 */
package cn.seldenor.ezcx.thirdlibrary.timchat.config;

import cn.seldenor.ezcx.thirdlibrary.timchat.event.RefreshEvent;

import com.tencent.imsdk.TIMUserConfig;

/**
 * 登录前处理用户配置：加上会话刷新通知，即 RefreshEvent.init
 */
public class UserConfigInterceptor {

    private static UserConfigInterceptor instance;

    private UserConfigInterceptor() {
    }

    public static synchronized UserConfigInterceptor getInstance() {
        if (instance == null) {
            instance = new UserConfigInterceptor();
        }
        return instance;
    }

    public TIMUserConfig apply(TIMUserConfig config) {
        return RefreshEvent.getInstance().init(config);
    }
}
