/*
 * Submits a nickname and ID code for real-name authentication under the stored uid and token, and
 * passes the result data to the view on status 200. Loading is shown first, and the view is told
 * of success or failure when the stream ends.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.ui.activity.RelanameAuthAty;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.RelanameAuthBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

public class RelanameAuthPresenter extends BasePresenter<RelanameAuthAty> {
    public void submitRealNameAuth(String nickname, String idCode) {
        view.showLoading();
        // If there is no stored login, uid 0 and token "" are sent.
        rx.Observable<RelanameAuthBean> realAuthentication = ApiManager.getInstance().realNameAuthentication((int) SpUtils.getValue(view, "uid", 0), (String) SpUtils.getValue(view, "token", ""), nickname, idCode);
        disposables.add(realAuthentication.compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new rx.Subscriber<RelanameAuthBean>() {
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
                    public void onNext(RelanameAuthBean realauthBean) {
                        // Other statuses save nothing, yet onCompleted still reports success to
                        // the view.
                        if (realauthBean.getStatus() == 200) {
                            view.saveAuthResult(realauthBean.getData());
                        }

                    }
                }));
    }
}
