/*
 * Submits a free-text feedback message for the signed-in driver and tells FeedBackActivity when
 * the server accepts it.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.ui.activity.FeedBackActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.listener.DataRequestListener;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

public class FeedBackPresenter extends BasePresenter<FeedBackActivity> {

    /**
     * msg is passed on without any check, and the loading state is shown before the request is
     * built.
     */
    public void submitFeedback(String msg) {
        view.showLoading();
        disposables.add(ApiManager.getInstance().submitFeedback((int) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""), msg)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new DataRequestListener<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        view.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean data) {
                        if (data.getStatus() == 200) {
                            // Only status 200 calls onFeedbackSuccess. uid and token come from the
                            // application context and default to 0 and "" when unset.
                            view.onFeedbackSuccess();
                        }
                    }
                }));
    }

}
