/*
 * Loads, marks as read and deletes system messages for SystemMessageFragment. Because the view is
 * a fragment, the uid and token are read with view.getActivity() as the context. Each method shows
 * loading first and ends with onError or onSucceed. handleMessage marks a message read on the
 * server and then opens it from details the caller already holds, so a message opens only after a
 * 200 reply.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.ui.fragment.SystemMessageFragment;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.MessagessBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class SystemMessagePresenter extends BasePresenter<SystemMessageFragment> {

    /**
     * The id is forwarded as the third argument of getMessages, and on status 200 the whole
     * returned data is handed to the view.
     */
    public void getMessages(int id) {
        view.showLoading();
        disposables.add(ApiManager.getInstance().getMessages((Integer) SpUtils.getValue(view.getActivity(), "uid", 0), (String) SpUtils.getValue(view.getActivity(), "token", ""), id)
                .compose(new RequestHeaderInterceptor(view.getActivity()
                        .getApplicationContext())).subscribe(new RxSubscribers.SimpleSubscriber<MessagessBean>() {
                    @Override
                    public void onNext(MessagessBean bean) {
                        if (bean.getStatus() == 200) {
                            view.onMessagesLoaded(bean.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError();
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onCompleted() {
                        view.onSucceed();
                    }
                }));
    }

    /**
     * Only msgId is sent. type, content, time and actionId are captured so they can be passed to
     * openMessage once the read succeeds.
     */
    public void handleMessage(final int type, int msgId, final String content, final long time, final int actionId) {
        view.showLoading();
        disposables.add(ApiManager.getInstance().readMessage((Integer) SpUtils.getValue(view.getActivity(), "uid", 0), (String) SpUtils.getValue(view.getActivity(), "token", ""), msgId).compose(new RequestHeaderInterceptor(view.getActivity().getApplicationContext())).subscribe(new RxSubscribers.SimpleSubscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                if (bean.getStatus() == 200) {
                    // A status other than 200 leaves the message unopened, though onSucceed still
                    // follows on completion.
                    view.openMessage(type, content, time, actionId);
                }

            }

            @Override
            public void onError(Throwable e) {
                view.onError();
                ThrowableExtension.printStackTrace(e);
            }

            @Override
            public void onCompleted() {
                view.onSucceed();
            }
        }));

    }

    /**
     * position is the message's index in the view's list, and it is captured so the matching row
     * can be removed.
     */
    public void deleteMessage(int id, final int position) {
        view.showLoading();
        disposables.add(ApiManager.getInstance().deleteMessage((Integer) SpUtils.getValue(view.getActivity(), "uid", 0), (String) SpUtils.getValue(view.getActivity(), "token", ""), id)
                .compose(new RequestHeaderInterceptor(view.getActivity())).subscribe(new RxSubscribers.SimpleSubscriber<BaseBean>() {
                    @Override
                    public void onNext(BaseBean bean) {
                        if (bean.getStatus() == 200) {
                            // The row is removed only on status 200, so a failed delete leaves the
                            // list unchanged.
                            view.removeMessage(position);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError();
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onCompleted() {
                        view.onSucceed();
                    }
                }));
    }
}
