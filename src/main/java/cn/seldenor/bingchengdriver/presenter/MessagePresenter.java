/*
 * Backs the message list fragment: loads a page of messages, marks one as read, and deletes one.
 * Each action is a single ApiManager call carrying the "uid" and "token" values stored in SpUtils.
 * Preferences and the interceptor context are reached through view.getActivity(), so the fragment
 * must have an activity whenever a method runs. A response reaches the list only on status 200,
 * and each stream's end calls onSucceed or onError on the fragment.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.ui.fragment.MessageFragment;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.MessagessBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

public class MessagePresenter extends BasePresenter<MessageFragment> {

    /**
     * page is passed through unchanged; this load does not call showLoading first, while the read
     * and delete calls do.
     */
    public void loadMessages(int page) {
        disposables.add(ApiManager.getInstance().getMessages((int) SpUtils.getValue(view.getActivity(), "uid", 0), (String) SpUtils.getValue(view.getActivity(), "token", ""), page)
                .compose(new RequestHeaderInterceptor(view.getActivity().getApplicationContext()))
                .subscribe(new rx.Subscriber<MessagessBean>() {

                    @Override
                    public void onCompleted() {
                        view.onSucceed();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.onError();
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onNext(MessagessBean messagessBean) {
                        if (messagessBean.getStatus() == 200) {
                            view.showMessages(messagessBean.getData());
                        }
                    }
                }));
    }

    /**
     * Only message_id goes to the server. type, message_addtime, currentTimeMillis and position
     * are captured by the subscriber and handed back unchanged to onMessageClick once the read
     * returns status 200.
     */
    public void processMessage(int type, int message_id, String message_addtime, long currentTimeMillis, int position) {
        view.showLoading();
        disposables.add(ApiManager.getInstance().readMessage((int) SpUtils.getValue(view.getActivity(), "uid", 0), (String) SpUtils.getValue(view.getActivity(), "token", ""), message_id)
                .compose(new RequestHeaderInterceptor(view.getActivity().getApplicationContext()))
                .subscribe(new rx.Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        view.onSucceed();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.onError();
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 200) {
                            view.onMessageClick(type, message_addtime, currentTimeMillis, position);
                        }
                    }
                }));
    }

    /**
     * position is the list index at the moment of the call and is passed unchanged to
     * removeMessage on status 200; removeMessage is not called for any other status.
     */
    public void deleteMessage(int message_id, int position) {
        view.showLoading();
        disposables.add(ApiManager.getInstance().deleteMessage((int) SpUtils.getValue(view.getActivity(), "uid", 0), (String) SpUtils.getValue(view.getActivity(), "token", ""), message_id)
                .compose(new RequestHeaderInterceptor(view.getActivity()))
                .subscribe(new rx.Subscriber<BaseBean>() {

                    @Override
                    public void onCompleted() {
                        view.onSucceed();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.onError();
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 200) {
                            view.removeMessage(position);
                        }
                    }
                }));
    }
}
