/*
 * Loads a stroke's orders and passes one of them to PopOrderActivity through showOrder. For
 * service type 2 it fetches the passenger list and picks the order whose id equals orderId. For
 * type 4 it fetches the stroke details and looks only at the first order. Other service types do
 * nothing. No loading UI is shown, and errors are only printed.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.substitutedriving.api.SubstituteDrivingApi;
import cn.seldenor.bingchengdriver.ui.activity.PopOrderActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.OrdersBean;
import cn.seldenor.ezcx.client.apublic.model.entity.PassengerListBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import java.util.List;

public class PopOrderPresenter extends BasePresenter<PopOrderActivity> {
    /**
     * lon comes before lat here, and both requests take them in that order; orderId is used only
     * by the type-2 branch.
     */
    public void loadPassengerOrders(final int strokeId, int serviceType,double lon,double lat,final int orderId) {
        if (serviceType == 2){
            // The uid and token come from preferences, with defaults 0 and "".
            disposables.add(ApiManager.getInstance().getPassengerList((int) SpUtils.getValue(view, "uid", 0), (String) SpUtils.getValue(view, "token", ""), strokeId,lon,lat)
                    .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                    .subscribe(new rx.Subscriber<PassengerListBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(PassengerListBean passengerListBean) {
                            if (passengerListBean.getStatus() == 200){
                                List<OrdersBean> orders = passengerListBean.getData().getOrders();
                                // A null or empty order list leaves the view unchanged.
                                if (orders == null || orders.size() == 0) {
                                    return;
                                }
                                // This is a linear search that stops at the first match: for order
                                // ids [5, 7] and orderId 7, the second order is shown; with no
                                // match, nothing is shown.
                                for (OrdersBean bean : orders) {
                                    if(bean.getOrder_id()==orderId){
                                        view.showOrder(bean,strokeId);
                                        break;
                                    }
                                }
                            }
                        }
                    }));
        }else if (serviceType == 4){
            // The stroke details response is read with the same PassengerListBean type as the
            // type-2 path.
            disposables.add(SubstituteDrivingApi.getInstance().getStrokeDetails((int) SpUtils.getValue(view, "uid", 0), (String) SpUtils.getValue(view, "token", ""), strokeId,lon,lat)
                    .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                    .subscribe(new rx.Subscriber<PassengerListBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(PassengerListBean passengerListBean) {
                            // Non-200 statuses leave the view unchanged.
                            if (passengerListBean.getStatus() == 200){
                                List<OrdersBean> orders = passengerListBean.getData().getOrders();
                                if (orders == null || orders.size() == 0) {
                                    return;
                                }
                                // only the first order is considered
                                for (OrdersBean bean : orders) {
                                    // The break sits outside the if, so a first order with
                                    // is_service 0 means nothing is shown, even when a later order
                                    // has is_service 1.
                                    if (bean.getIs_service() == 1) {
                                        view.showOrder(bean,strokeId);
                                    }
                                    break;
                                }
                            }
                        }
                    }));
        }



    }
}
