/*
 * Sends a cancellation for an order and fetches a stroke's passenger orders for the cancel screen,
 * each as one asynchronous request. Both methods put the view into its loading state, read the
 * stored uid and token, pass the request through RequestHeaderInterceptor and keep the
 * subscription in the inherited disposables. A reply goes to onNext. If the stream then ends
 * normally, onCompleted calls view.onSucceed; a failed request goes to onError instead, so one of
 * onSucceed or onError ends each call.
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
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusDriverCancelOrderActivity;

public class ExpressbusCancelOrderPresenter extends BasePresenter<ExpressbusDriverCancelOrderActivity> {

    /**
     * When none is stored, uid falls back to 0 and token to an empty string. The casts assume the
     * stored values are an Integer and a String.
     */
    public void submitCancel(int id, String reason, int cause) {
        view.showLoading();

        disposables.add(ExpressbusApi.getInstance()
                .cancelOrder((Integer) SpUtils.getValue(view.getApplicationContext(), "uid", 0)
                        , (String) SpUtils.getValue(view.getApplicationContext(), "token", "")
                        , id, 1, reason, cause)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new rx.Subscriber<QuxiaoBean>() {
                    @Override
                    public void onCompleted() {
                        // Under RxJava's contract this runs after onNext, so the view gets
                        // onSucceed even when the reply status was not 200 and only a toast was
                        // shown.
                        view.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(QuxiaoBean bean) {
                        // A non-200 reply gives the screen no cancel result and shows the
                        // server's error_desc as a toast.
                        if (bean.getStatus() == 200) {
                            view.handleCancelInfo(bean.getData());
                        } else {
                            ToastUtils.show(view.getApplicationContext(), bean.getError_desc());
                        }
                    }
                })
        );
    }

    /**
     * This method reads uid and token with the activity itself as context, while submitCancel
     * reads them through the application context.
     */
    public void loadPassengers(int id) {

        view.showLoading();

        disposables.add(ApiManager.getInstance()
                .getPassengerList(
                        (Integer) SpUtils.getValue(view, "uid", 0),
                        (String) SpUtils.getValue(view, "token", ""),
                        id)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new rx.Subscriber<PassengerListBean>() {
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
                    public void onNext(PassengerListBean bean) {
                        if (bean.getStatus() == 200) {
                            // Hands the view both the orders and the carpooling switch from the
                            // same reply.
                            view.onOrderListLoaded(bean.getData().getOrders(), bean.getData().getCarpooling_switch());
                        } else {
                            ToastUtils.show(view.getApplicationContext(), bean.getError_desc());
                        }
                    }
                }));
    }
}
