/*
 * Fetches the unread message count for the mine screen and passes it to setUnreadCount when the
 * reply status is 200. Unlike the other presenters, it reads uid and token through the application
 * context and does not call showLoading first. It still calls onSucceed on completion and onError
 * on failure.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.ui.activity.MineCenterActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.UnreadMsgCountBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * 我的
 */
public class MineCenterPresenter extends BasePresenter<MineCenterActivity> {

    /**
     * 获取未读消息条数
     */
    public void loadUnreadCount() {
        disposables.add(ApiManager.getInstance().getUnreadMsgCount((int) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""))
                .compose(new RequestHeaderInterceptor(view.getApplicationContext())).subscribe(new rx.Subscriber<UnreadMsgCountBean>() {
            @Override
            public void onNext(UnreadMsgCountBean unreadMsgCountBean) {
                if (unreadMsgCountBean.getStatus() == 200) {
                    // A non-200 reply leaves the shown count unchanged and shows no message.
                    view.setUnreadCount(unreadMsgCountBean.getData().getUnread());
                }
            }

            @Override
            public void onCompleted() {
                view.onSucceed();
            }

            @Override
            public void onError(Throwable t) {
                view.onError();
                ThrowableExtension.printStackTrace(t);
            }
        }));
    }
}
