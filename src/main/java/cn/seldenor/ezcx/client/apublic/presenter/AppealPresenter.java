/*
 * Sends an appeal for the attached appeal screen. It shows loading, reads the stored uid and
 * token, sends the request through ApiManager, and adds the subscription to the presenter's set so
 * detaching cancels it. A reply with status 200 makes the view call showSuccessAndFinish. Any
 * other status is ignored.
 */
package cn.seldenor.ezcx.client.apublic.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.ui.AppealAty;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class AppealPresenter extends BasePresenter<AppealAty> {
    public void submitAppeal(int id, int itemId, int aReson, String aContent) {
        view.showLoading();
        disposables.add(ApiManager.getInstance()
                .submitAppeal((int) SpUtils.getValue(view.getApplicationContext(), "uid", 0),
                        (String) SpUtils.getValue(view.getApplicationContext(), "token", ""),
                        id, itemId, aReson, aContent
                )
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new rx.Subscriber<BaseBean>() {
                    // By RxJava's contract, each request ends in exactly one of onCompleted or
                    // onError. onCompleted follows onNext whatever status the reply carried.
                    @Override
                    public void onCompleted() {
                        view.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError();
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        // Only status 200 reaches the view here. Other replies still end in
                        // onCompleted and onSucceed.
                        if (bean.getStatus() == 200) {
                            view.showSuccessAndFinish();
                        }
                    }
                }));

    }
}
