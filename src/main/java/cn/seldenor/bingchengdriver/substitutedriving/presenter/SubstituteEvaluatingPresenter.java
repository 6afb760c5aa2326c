/*
 * Drives the evaluation screen through two independent requests that share the view and the
 * disposables of BasePresenter. loadOrders fetches the stroke details and passes data.orders to
 * onOrderLoaded, and shows error_desc as a toast on any other status. submitEvaluation posts the
 * score, comment and tags, and moves to the finish screen on status 200. Each call shows the
 * loading state first. It ends through onSucceed after a normal finish or onError after a failure,
 * so the view sees one of the two per request.
 */
package cn.seldenor.bingchengdriver.substitutedriving.presenter;

import cn.seldenor.bingchengdriver.substitutedriving.api.SubstituteDrivingApi;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteEvaluatingAty;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.PassengerListBean;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class SubstituteEvaluatingPresenter extends BasePresenter<SubstituteEvaluatingAty> {
    /**
     * score, comment and tags are forwarded unchanged after the order id and the fixed 1. Nothing
     * here checks the score's range or that comment and tags are non-null.
     */
    public void submitEvaluation(int orderId, int score, String comment, String tags) {
        this.view.showLoading();
        this.disposables.add(SubstituteDrivingApi.getInstance().submitComment(((Integer) SpUtils.getValue(this.view.getApplicationContext(), "uid", 0)).intValue(), (String) SpUtils.getValue(this.view.getApplicationContext(), "token", ""), orderId, 1, score, comment, tags).compose(new RequestHeaderInterceptor(this.view.getApplicationContext())).subscribe(new rx.Subscriber<BaseBean>() {
            @Override
            public void onError(Throwable throwable) {
                SubstituteEvaluatingPresenter.this.view.onError();
                ThrowableExtension.printStackTrace(throwable);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                // Only status 200 leaves the screen; a rejected submission shows error_desc as a toast.
                if (baseBean.getStatus() == 200) {
                    SubstituteEvaluatingPresenter.this.view.navigateToFinish();
                } else {
                    ToastUtils.show(SubstituteEvaluatingPresenter.this.view.getApplicationContext(), baseBean.getError_desc());
                }
            }

            @Override
            public void onCompleted() {
                // Called after onNext on any normal finish, including a rejected submission that
                // only showed a toast.
                SubstituteEvaluatingPresenter.this.view.onSucceed();
            }
        }));
    }

    public void loadOrders(int orderId) {
        this.view.showLoading();
        // Reads uid and token with the activity as context. A missing uid sends 0 and a missing
        // token sends an empty string.
        this.disposables.add(SubstituteDrivingApi.getInstance().getStrokeDetails(((Integer) SpUtils.getValue(this.view, "uid", 0)).intValue(), (String) SpUtils.getValue(this.view, "token", ""), orderId).compose(new RequestHeaderInterceptor(this.view.getApplicationContext())).subscribe(new rx.Subscriber<PassengerListBean>() {
            @Override
            public void onNext(PassengerListBean passengerListBean) {
                // A 200 reply must carry data, because getData() is dereferenced directly before
                // getOrders().
                if (passengerListBean.getStatus() == 200) {
                    ((SubstituteEvaluatingAty) SubstituteEvaluatingPresenter.this.view).onOrderLoaded(passengerListBean.getData().getOrders());
                } else {
                    ToastUtils.show(SubstituteEvaluatingPresenter.this.view.getApplicationContext(), passengerListBean.getError_desc());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                SubstituteEvaluatingPresenter.this.view.onError();
                ThrowableExtension.printStackTrace(throwable);
            }

            @Override
            public void onCompleted() {
                SubstituteEvaluatingPresenter.this.view.onSucceed();
            }
        }));
    }
}
