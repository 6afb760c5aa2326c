/*
 * Submits a complaint with a main and a sub complaint type and text for the attached complaint
 * screen. It shows loading, sends the stored uid and token through ApiManager, and adds the
 * subscription to the presenter's set so detaching cancels it. Only a status-200 reply triggers
 * onSubmitSuccess, while any finished request triggers onSucceed.
 */
package cn.seldenor.ezcx.client.apublic.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.ui.ComplainAty;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class ComplainPresenter extends BasePresenter<ComplainAty> {
    public void submitComplaint(int id, int mainComplaintType, String mainComplaintContent, int subComplaintType, String subComplaintContent) {
        view.showLoading();
        disposables.add(ApiManager.getInstance()
                .submitComplaint((int) SpUtils.getValue(view.getApplicationContext(), "uid", 0),
                        (String) SpUtils.getValue(view.getApplicationContext(), "token", ""),
                        id, mainComplaintType, mainComplaintContent, subComplaintType, subComplaintContent
                )
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new rx.Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        view.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError();
                        // The error is reported to the view first, then its stack trace is
                        // printed.
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        // A reply with a status other than 200 ends quietly, with no message to
                        // the user.
                        if (bean.getStatus() == 200) {
                            view.onSubmitSuccess();
                        }
                    }
                }));

    }
}
