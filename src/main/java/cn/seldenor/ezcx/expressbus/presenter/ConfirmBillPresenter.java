/*
 * Lets ExpressbusConfirmBillAty submit a stroke's toll, highway toll and parking amounts, and
 * reload that stroke's passenger orders. submitAdditionalCharge checks each amount locally before
 * any network call. Only when all three pass does it post them through ExpressbusApi and hand the
 * returned data to onBillConfirmed. Both requests send the stored uid and token, register their
 * subscription in disposables, and finish in onSucceed or onError on the activity.
 */
package cn.seldenor.ezcx.expressbus.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.base.observer.BaseObserver;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.GatheringBean;
import cn.seldenor.ezcx.client.apublic.model.entity.PassengerListBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.expressbus.R;
import cn.seldenor.ezcx.expressbus.api.ExpressbusApi;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusConfirmBillAty;

public class ConfirmBillPresenter extends BasePresenter<ExpressbusConfirmBillAty> {

    /**
     * Each amount is compared with 1000 in turn, and only the first one that is too high is
     * toasted. For example, toll 500, highway 1200 and parking 1500 shows remark_two alone and
     * sends nothing. An amount of exactly 1000 passes.
     */
    public void submitAdditionalCharge(int strokeId, double tollCharge, double highwayTollFee,
                                       double parkingFee) {
        if (tollCharge > 1000){
            ToastUtils.show(view.getApplicationContext(), R.string.additional_charge_remark_one);
        } else if (highwayTollFee > 1000){
            ToastUtils.show(view.getApplicationContext(), R.string.additional_charge_remark_two);
        } else if (parkingFee > 1000){
            ToastUtils.show(view.getApplicationContext(), R.string.additional_charge_remark_three);
        } else {
            // Loading is shown only on the path that actually sends the request, so a rejected
            // amount leaves the screen as it was.
            view.showLoading();
            disposables.add(ExpressbusApi.getInstance().submitGathering(
                    (int) SpUtils.getValue(view, "uid", 0),
                    (String) SpUtils.getValue(view, "token", ""),
                    strokeId, tollCharge, highwayTollFee, parkingFee)
                    .compose(new RequestHeaderInterceptor(view))
                    .subscribe(new BaseObserver<GatheringBean>() {
                        @Override
                        public void onCompleted() {
                            view.onSucceed();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // onError and onCompleted exclude each other, so a failed submission
                            // reaches onError without onSucceed.
                            view.onError();
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(GatheringBean data) {
                            // A non-200 status shows the server's error_desc as a toast, and
                            // onCompleted still calls onSucceed.
                            if (data.getStatus() == 200){
                                view.onBillConfirmed(data.getData());
                            } else {
                                ToastUtils.show(view.getApplicationContext(), data.getError_desc());
                            }
                        }
                    }));
        }
    }

    /**
     * This is the same passenger-list request as AwaitEvaluatePresenter.loadOrders. Orders go to
     * showOrders on status 200; otherwise error_desc is toasted, and onSucceed follows either way.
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
