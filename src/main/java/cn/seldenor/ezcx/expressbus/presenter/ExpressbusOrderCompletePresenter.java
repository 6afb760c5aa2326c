/*
 * Fetches a stroke's passenger orders for the order complete screen and passes only the orders
 * list to view.showOrders on status 200. The request shows loading first, goes through
 * RequestHeaderInterceptor and is kept in disposables. Other statuses show error_desc as a toast.
 */
package cn.seldenor.ezcx.expressbus.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.base.observer.BaseObserver;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.PassengerListBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusOrderCompleteActivity;

/**
 * Loads the stroke's orders for ExpressbusOrderCompleteActivity, as AwaitEvaluatePresenter does.
 */
public class ExpressbusOrderCompletePresenter extends BasePresenter<ExpressbusOrderCompleteActivity> {

    /**
     * Subscribes with BaseObserver rather than rx.Subscriber like the sibling presenters, and
     * overrides onCompleted, onError and onNext itself. The uid is unboxed with an (int) cast.
     */
    public void loadOrders(int strokeId) {
        view.showLoading();
        disposables.add(ApiManager.getInstance().getPassengerList(
                (int) SpUtils.getValue(view, "uid", 0),
                (String) SpUtils.getValue(view, "token", ""), strokeId)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new BaseObserver<PassengerListBean>() {
                    @Override
                    public void onCompleted() {
                        // On normal completion this runs after onNext, including after a non-200
                        // toast. A failed request calls onError instead.
                        view.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PassengerListBean data) {
                        if (data.getStatus() == 200) {
                            view.showOrders(data.getData().getOrders());
                        } else {
                            ToastUtils.show(view.getApplicationContext(), data.getError_desc());
                        }
                    }
                }));
    }
}
