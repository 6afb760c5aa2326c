/*
 * Loads the order list of one stroke for the order-complete screen. loadOrders shows the loading
 * state, calls getStrokeDetails with the stored uid and token, adds headers through
 * RequestHeaderInterceptor and keeps the subscription in disposables. The ApiObserver passes a 200
 * reply's orders to showOrders and shows error_desc as a toast otherwise. It maps completion to
 * onSucceed and failure to onError.
 */
package cn.seldenor.bingchengdriver.substitutedriving.presenter;

import cn.seldenor.bingchengdriver.substitutedriving.api.SubstituteDrivingApi;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteOrderCompleteActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.entity.PassengerListBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;

/**
 * Loads the stroke's orders for SubstituteOrderCompleteActivity, as EvaluatePresenter does.
 */
public class SubstituteOrderCompletePresenter extends BasePresenter<SubstituteOrderCompleteActivity> {
    public void loadOrders(int strokeId) {
        view.showLoading();
        disposables.add(SubstituteDrivingApi.getInstance()
                .getStrokeDetails(
                        (int) SpUtils.getValue(view, "uid", 0),
                        (String) SpUtils.getValue(view, "token", ""),
                        strokeId)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new ApiObserver<PassengerListBean>() {
                    @Override
                    public void onComplete() {
                        view.onSucceed();
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.onError();
                        t.printStackTrace();
                    }

                    @Override
                    public void onNext(PassengerListBean passengerListBean) {
                        // Any non-200 status skips showOrders and only shows the server's error
                        // text.
                        if (passengerListBean.getStatus() == 200) {
                            view.showOrders(passengerListBean.getData().getOrders());
                        } else {
                            ToastUtils.show(view.getApplicationContext(), passengerListBean.getError_desc());
                        }
                    }
                }));
    }
}
