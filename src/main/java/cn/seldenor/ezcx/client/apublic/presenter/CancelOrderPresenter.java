/*
 * Drives the cancel-order screen through three server calls that follow one pattern. Each shows
 * loading, sends the stored uid and token with the request, routes the reply to the view, and adds
 * the subscription to the presenter's set so detachView cancels it. A plain cancel passes the
 * returned data to handleCancelInfo. A cancel with a reason makes the view jump by the cancel
 * type. The passenger list load passes the orders and a carpooling switch to the view, or shows
 * the server's error text.
 */
package cn.seldenor.ezcx.client.apublic.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.PassengerListBean;
import cn.seldenor.ezcx.client.apublic.model.entity.QuxiaoBean;
import cn.seldenor.ezcx.client.apublic.ui.CancelTwoAty;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class CancelOrderPresenter extends BasePresenter<CancelTwoAty> {
    /**
     * 取消订单
     */
    public void cancelOrder(int orderId, String remark, int type) {
        view.showLoading();
        disposables.add(ApiManager.getInstance()
                .cancelOrder((int) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""), orderId, 1, remark, type)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new rx.Subscriber<QuxiaoBean>() {
                    @Override
                    public void onCompleted() {
                        // By RxJava's contract, each request ends in either onCompleted or
                        // onError, so exactly one of onSucceed or onError reaches the view.
                        view.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError();
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(QuxiaoBean bean) {
                        // A reply with any other status is ignored here. loadPassengerList instead
                        // shows a toast with the error description.
                        if (bean.getStatus() == 200) {
                            view.handleCancelInfo(bean.getData());
                        }

                    }
                }));
    }

    /**
     * 带原因取消订单，成功后按type跳转
     */
    public void cancelOrderWithReason(int orderId, String remark, int type) {
        view.showLoading();
        disposables.add(ApiManager.getInstance()
                .cancelOrderWithReason((int) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""), orderId, 1, remark, type)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new rx.Subscriber<BaseBean>() {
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
                        if (bean.getStatus() == 200) {
                            // The anonymous subscriber captures the method's type parameter, which
                            // Java allows because it is never reassigned. The view jumps using the
                            // same type that was sent to the server.
                            view.jumpByType(type);
                        }
                    }
                }));
    }

    /**
     * 加载订单列表
     */
    public void loadPassengerList(final int orderId) {
        view.showLoading();
        disposables.add(ApiManager.getInstance()
                .getPassengerList((int) SpUtils.getValue(view, "uid", 0), (String) SpUtils.getValue(view, "token", ""), orderId)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new rx.Subscriber<PassengerListBean>() {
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
                    public void onNext(PassengerListBean bean) {
                        if (bean.getStatus() == 200) {
                            // A status-200 reply is expected to carry a non-null data object
                            // holding both the orders and the carpooling switch.
                            view.handleOrderList(bean.getData().getOrders(), bean.getData().getCarpooling_switch());
                        } else {
                            // Errors are shown as the server's own description in a toast.
                            ToastUtils.show(view.getApplicationContext(), bean.getError_desc());
                        }
                    }
                }));
    }
}
