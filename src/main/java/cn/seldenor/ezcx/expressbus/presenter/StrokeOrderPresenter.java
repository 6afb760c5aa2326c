/*
 * Handles a stroke's order list and its carpooling switch for ExpressbusStrokeOrderActivity
 * through three ApiManager requests. Each one shows loading, reads the stored uid and token, and
 * registers its subscription in disposables. Each reports through onSucceed after any completed
 * response, or through onError on failure. Responses with status 200 are passed on to the
 * activity; other statuses toast error_desc.
 */
package cn.seldenor.ezcx.expressbus.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.base.observer.BaseObserver;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.PassengerListBean;
import cn.seldenor.ezcx.client.apublic.model.entity.StopOrContinueJoinBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusStrokeOrderActivity;

public class StrokeOrderPresenter extends BasePresenter<ExpressbusStrokeOrderActivity> {
    /**
     * strokeStatus is never sent to the server. It is handed unchanged to onOrdersLoaded, together
     * with the orders and the carpooling switch from the response.
     */
    public void loadStrokeOrders(int strokeId, int strokeStatus) {
        view.showLoading();
        disposables.add(ApiManager.getInstance().getPassengerList(
                (int) SpUtils.getValue(view, "uid", 0),
                (String) SpUtils.getValue(view, "token", ""), strokeId)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new BaseObserver<PassengerListBean>() {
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
                    public void onNext(PassengerListBean data) {
                        // On status 200 getData() is read twice and must be non-null. The orders
                        // and carpooling_switch both come from that single response.
                        if (data.getStatus() == 200) {
                            view.onOrdersLoaded(data.getData().getOrders(),
                                    data.getData().getCarpooling_switch(), strokeStatus);
                        } else {
                            ToastUtils.show(view.getApplicationContext(), data.getError_desc());
                        }
                    }
                }));
    }

    /**
     * Switches the stroke's carpooling (stop/continue; no target state is sent) and passes the
     * resulting switch value to setStopCarpoolingText. Non-200 statuses show error_desc.
     */
    public void switchCarpooling(int strokeId) {
        view.showLoading();
        // The label is set from the switch value the server returns, not from a value toggled
        // locally, so the text matches whatever state the server reports.
        disposables.add(ApiManager.getInstance().stopOrContinueJoin(
                (int) SpUtils.getValue(view, "uid", 0),
                (String) SpUtils.getValue(view, "token", ""), strokeId)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new BaseObserver<StopOrContinueJoinBean>() {
                    @Override
                    public void onCompleted() {
                        view.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure leaves the current label unchanged, because
                        // setStopCarpoolingText runs only from onNext.
                        view.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(StopOrContinueJoinBean data) {
                        if (data.getStatus() == 200) {
                            view.setStopCarpoolingText(data.getData().getCarpooling_switch());
                        } else {
                            ToastUtils.show(view.getApplicationContext(), data.getError_desc());
                        }
                    }
                }));
    }

    /**
     * Unlike switchCarpooling, this sends the wanted state isStopCarpooling explicitly. On status
     * 200 the view's returnOrder runs, and no switch value is read from the response.
     */
    public void updateCarpoolingSwitch(int strokeId, int isStopCarpooling) {
        view.showLoading();
        disposables.add(ApiManager.getInstance().setCarpoolingSwitch(
                (int) SpUtils.getValue(view, "uid", 0),
                (String) SpUtils.getValue(view, "token", ""), strokeId, isStopCarpooling)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        view.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request prints its trace and calls onError; returnOrder is not
                        // called.
                        view.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean data) {
                        if (data.getStatus() == 200) {
                            view.returnOrder();
                        } else {
                            ToastUtils.show(view.getApplicationContext(), data.getError_desc());
                        }
                    }
                }));
    }
}
