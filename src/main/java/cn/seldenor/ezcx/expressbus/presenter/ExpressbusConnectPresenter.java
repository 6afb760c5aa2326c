/*
 * Submits a no-contact cancellation for an order and fetches a stroke's passenger orders for that
 * screen. submitConnect reads the stored position and credentials, then calls
 * cancelOrderNoContact; loadPassengers calls the shared passenger list endpoint. Each call shows
 * loading first, passes through RequestHeaderInterceptor and registers its subscription in
 * disposables. Results reach the view through onNext. Normal completion then calls onSucceed,
 * while a failed request calls onError instead.
 */
package cn.seldenor.ezcx.expressbus.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.PassengerListBean;
import cn.seldenor.ezcx.client.apublic.model.entity.QuxiaoBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.expressbus.api.ExpressbusApi;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusConnectNotAty;

public class ExpressbusConnectPresenter extends BasePresenter<ExpressbusConnectNotAty> {

    /**
     * orderId and note go into the request along with the stored position, which is read before
     * the request is built, so both coordinates are fixed for this call.
     */
    public void submitConnect(int orderId, String note, int status) {

        view.showLoading();

        // Coordinates are kept as strings and default to "0" when none is stored. Unlike
        // ExpressbusListPresenter, a zero position is sent as is rather than stopping the request.
        String lat = (String) SpUtils.getValue(view.getBaseContext().getApplicationContext(), "lat", "0");
        String lon = (String) SpUtils.getValue(view.getBaseContext().getApplicationContext(), "lon", "0");
        disposables.add(
                ExpressbusApi.getInstance()
                        .cancelOrderNoContact((Integer) SpUtils.getValue(view.getApplicationContext(), "uid", 0),
                                (String) SpUtils.getValue(view.getApplicationContext(), "token", ""),
                                orderId, 1, note, lat, lon)
                        .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                        .subscribe(new rx.Subscriber<QuxiaoBean>() {
                            @Override
                            public void onCompleted() {
                                // This is called after onNext returns, so it also follows a
                                // non-200 reply that only produced a toast.
                                view.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.onError();
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(QuxiaoBean bean) {
                                // Only status 200 passes data to the view. Any other status shows
                                // error_desc as a toast.
                                if (bean.getStatus() == 200) {
                                    view.onCancelSuccess(bean.getData());
                                } else {
                                    ToastUtils.show(view.getApplicationContext(), bean.getError_desc());
                                }
                            }
                        }));
    }

    /**
     * Request and reply handling match loadPassengers in ExpressbusCancelOrderPresenter, except
     * that the view callback is onOrdersLoaded.
     */
    public void loadPassengers(int strokeId) {

        view.showLoading();

        disposables.add(ApiManager.getInstance()
                .getPassengerList((Integer) SpUtils.getValue(view, "uid", 0),
                (String) SpUtils.getValue(view, "token", ""), strokeId)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new rx.Subscriber<PassengerListBean>() {
                    @Override
                    public void onCompleted() {
                        view.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request reaches here without onNext, so no toast is shown and
                        // the view only gets onError.
                        view.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PassengerListBean bean) {
                        if (bean.getStatus() == 200) {
                            // Passes the orders together with the carpooling switch from the same
                            // reply.
                            view.onOrdersLoaded(bean.getData().getOrders(), bean.getData().getCarpooling_switch());
                        } else {
                            ToastUtils.show(view.getApplicationContext(), bean.getError_desc());
                        }
                    }
                }));
    }
}
