/*
 * Singleton Observable that hooks into a user config's status listener. init reads the config's
 * current listener and installs a wrapper around it. The wrapper first forwards each call to that
 * listener when one was set, then notifies observers with FORCE_OFFLINE or SIG_EXPIRED, and init
 * returns the config. Because the wrapper keeps the earlier listener, running init again on a
 * config that already went through it wraps the wrapper, and observers are then notified twice per
 * event.
 */
package cn.seldenor.ezcx.thirdlibrary.timchat.event;

import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;

import java.util.Observable;

/**
 * 登录状态通知：被踢下线（FORCE_OFFLINE）、票据过期（SIG_EXPIRED）时通知观察者。
 * 配置里原有的状态监听器照常被调用。
 */
public class StatusEvent extends Observable {

    /**
     * Passed as the notification argument; observers compare it against these constants to tell
     * the two events apart.
     */
    public static final String FORCE_OFFLINE = "forceOffline";
    public static final String SIG_EXPIRED = "sigExpired";

    private static StatusEvent instance;

    private StatusEvent() {
    }

    public static synchronized StatusEvent getInstance() {
        if (instance == null) {
            instance = new StatusEvent();
        }
        return instance;
    }

    /**
     * 登录前调用：在配置原有的状态监听器之外加上本通知（就地修改配置）
     */
    public TIMUserConfig init(TIMUserConfig config) {
        final TIMUserStatusListener origin = config.getUserStatusListener();
        return config.setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                // The earlier listener runs before the observers, and the observers are notified
                // even when no earlier listener was set.
                if (origin != null) {
                    origin.onForceOffline();
                }
                setChanged();
                notifyObservers(FORCE_OFFLINE);
            }

            @Override
            public void onUserSigExpired() {
                if (origin != null) {
                    origin.onUserSigExpired();
                }
                setChanged();
                notifyObservers(SIG_EXPIRED);
            }
        });
    }
}
