/*
 * Fetches a stroke's passenger orders for the order finish screen. It shows loading, sends the
 * stored uid and token with the stroke id through RequestHeaderInterceptor, and keeps the
 * subscription in disposables. On status 200 the orders reach view.onOrderLoaded; other statuses
 * show error_desc as a toast.
 */
package cn.seldenor.ezcx.expressbus.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.PassengerListBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusOrderFinishActivity;

public class ExpressbusOrderFinishPresenter extends BasePresenter<ExpressbusOrderFinishActivity> {

    public void loadOrders(int strokeId) {
        view.showLoading();

        disposables.add(ApiManager.getInstance()
                .getPassengerList(
                        (Integer) SpUtils.getValue(view, "uid", 0),
                        (String) SpUtils.getValue(view, "token", ""), strokeId)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new rx.Subscriber<PassengerListBean>() {
                    @Override
                    public void onCompleted() {
                        // This runs once onNext has returned, so onSucceed follows both a loaded
                        // list and an error toast. A failed request calls onError and does
                        // neither.
                        view.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PassengerListBean bean) {
                        if (bean.getStatus() == 200) {
                            // Only the orders list is used; the reply's carpooling switch is not
                            // read.
                            view.onOrderLoaded(bean.getData().getOrders());
                        } else {
                            ToastUtils.show(view.getApplicationContext(), bean.getError_desc());
                        }
                    }
                }));
    }
}
