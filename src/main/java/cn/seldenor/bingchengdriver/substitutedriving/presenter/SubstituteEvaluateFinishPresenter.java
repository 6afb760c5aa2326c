/*
 * Fetches the stroke details for one order and hands its order list to the evaluation-finished
 * screen. loadOrders shows the loading state, sends the stored uid and token through
 * getStrokeDetails with the request headers added, and keeps the subscription in disposables. A
 * 200 reply delivers data.orders to onOrdersLoaded, any other status shows error_desc as a toast,
 * and onCompleted then reports success.
 */
package cn.seldenor.bingchengdriver.substitutedriving.presenter;

import cn.seldenor.bingchengdriver.substitutedriving.api.SubstituteDrivingApi;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteEvaluateFinishAty;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.entity.PassengerListBean;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class SubstituteEvaluateFinishPresenter extends BasePresenter<SubstituteEvaluateFinishAty> {
    public void loadOrders(int orderId) {
        this.view.showLoading();
        // Here SpUtils reads uid and token with the activity itself as context, while the
        // interceptor gets the application context.
        this.disposables.add(SubstituteDrivingApi.getInstance().getStrokeDetails(((Integer) SpUtils.getValue(this.view, "uid", 0)).intValue(), (String) SpUtils.getValue(this.view, "token", ""), orderId).compose(new RequestHeaderInterceptor(this.view.getApplicationContext())).subscribe(new rx.Subscriber<PassengerListBean>() {
            @Override
            public void onNext(PassengerListBean passengerListBean) {
                if (passengerListBean.getStatus() == 200) {
                    ((SubstituteEvaluateFinishAty) SubstituteEvaluateFinishPresenter.this.view).onOrdersLoaded(passengerListBean.getData().getOrders());
                } else {
                    ToastUtils.show(SubstituteEvaluateFinishPresenter.this.view.getApplicationContext(), passengerListBean.getError_desc());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // An error skips onCompleted, so only this path ends with onError instead of
                // onSucceed.
                SubstituteEvaluateFinishPresenter.this.view.onError();
                ThrowableExtension.printStackTrace(throwable);
            }

            @Override
            public void onCompleted() {
                SubstituteEvaluateFinishPresenter.this.view.onSucceed();
            }
        }));
    }
}
