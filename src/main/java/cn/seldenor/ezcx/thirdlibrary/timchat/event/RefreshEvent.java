/*
 * Singleton Observable that becomes the config's refresh listener once init has run on that
 * config. Observers receive null from onRefresh and the list of changed conversations from
 * onRefreshConversation, so the argument tells the two cases apart.
 */
package cn.seldenor.ezcx.thirdlibrary.timchat.event;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserConfig;

import java.util.List;
import java.util.Observable;

/**
 * 会话刷新通知：登录后会话列表就绪（参数 null）、会话有变化（参数是变化的会话列表）时通知观察者
 */
public class RefreshEvent extends Observable implements TIMRefreshListener {

    private static RefreshEvent instance;

    private RefreshEvent() {
    }

    public static synchronized RefreshEvent getInstance() {
        if (instance == null) {
            instance = new RefreshEvent();
        }
        return instance;
    }

    /**
     * 登录前调用：把刷新监听器加到配置里
     */
    public TIMUserConfig init(TIMUserConfig config) {
        return config.setRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        setChanged();
        // notifyObservers() with no argument passes null to each observer's update.
        notifyObservers();
    }

    @Override
    public void onRefreshConversation(List<TIMConversation> conversations) {
        setChanged();
        notifyObservers(conversations);
    }
}
