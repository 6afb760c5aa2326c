/*
 * Sends the driver's extra charges for an order and loads a trip's passenger orders for the bill
 * confirmation screen. Each request reads the stored uid and token, passes through
 * RequestHeaderInterceptor and is added to the presenter's disposables. On status 200 the result
 * goes back to the view through onPaymentReceived or showOrders; any other status shows the
 * server's error_desc as a toast. The view gets onSucceed when a request completes and onError
 * when it fails, and the stack trace is printed.
 */
package cn.seldenor.bingchengdriver.substitutedriving.presenter;

import cn.seldenor.bingchengdriver.substitutedriving.R;
import cn.seldenor.bingchengdriver.substitutedriving.api.SubstituteDrivingApi;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteConfirmBillAty;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.entity.GatheringBean;
import cn.seldenor.ezcx.client.apublic.model.entity.PassengerListBean;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

public class BillPresenter extends BasePresenter<SubstituteConfirmBillAty> {
    /**
     * 到付车费
     */
    public void submitAdditionalCharge(int orderId, double dibsExtraPrice, double simulationYourDown, double outRouteMile) {
        // Each amount is checked against 1000 in turn, and the first one above it stops the submit
        // with its own message; exactly 1000 is allowed. Example: 200, 1500, 2000 shows only
        // remark_two, and nothing is sent.
        if (dibsExtraPrice > 1000) {
            ToastUtils.show(view.getApplicationContext(), R.string.additional_charge_remark_one);
        } else if (simulationYourDown > 1000) {
            ToastUtils.show(view.getApplicationContext(), R.string.additional_charge_remark_two);
        } else if (outRouteMile > 1000) {
            ToastUtils.show(view.getApplicationContext(), R.string.additional_charge_remark_three);
        } else {
            // Loading is shown only once all three amounts pass, so a rejected submit shows just
            // the toast.
            view.showLoading();
            // uid falls back to 0 and token to an empty string when nothing is stored, and the
            // request is still sent with those values.
            disposables.add(SubstituteDrivingApi.getInstance()
                    .submitGathering(
                            (int) SpUtils.getValue(view, "uid", 0),
                            (String) SpUtils.getValue(view, "token", ""),
                            orderId,
                            dibsExtraPrice,
                            simulationYourDown,
                            outRouteMile)
                    .compose(new RequestHeaderInterceptor(view))
                    .subscribe(new ApiObserver<GatheringBean>() {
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
                        public void onNext(GatheringBean gatheringNode) {
                            // Only a 200 status reaches the view. Other statuses show the server's error description.
                            if (gatheringNode.getStatus() == 200) {
                                view.onPaymentReceived(gatheringNode.getData());
                            } else {
                                ToastUtils.show(view.getApplicationContext(), gatheringNode.getError_desc());
                            }
                        }
                    }));
        }
    }

    /**
     * 加载乘客列表
     *
     * @param strokeId 行程
     */
    public void loadPassengers(int strokeId) {
        // Fetches the trip details and hands only their order list to the view; the same request
        // and handling appear in EvaluatePresenter, NaviPresenter and StrokeOrderPresenter.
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
                        if (passengerListBean.getStatus() == 200) {
                            view.showOrders(passengerListBean.getData().getOrders());
                        } else {
                            ToastUtils.show(view.getApplicationContext(), passengerListBean.getError_desc());
                        }
                    }
                }));
    }
}
