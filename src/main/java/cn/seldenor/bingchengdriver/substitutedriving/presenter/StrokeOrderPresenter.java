/*
 * Backs the trip order screen. It loads the trip's orders together with the carpooling switch,
 * toggles between pausing and continuing carpooling, and sets the switch to a chosen value. The
 * trip details come from SubstituteDrivingApi, while the two switch requests go through
 * ApiManager. All three send the stored uid and token, pass through RequestHeaderInterceptor and
 * are added to the presenter's disposables. Each shows loading first, calls onSucceed on
 * completion and onError on failure, and turns a non-200 status into a toast of the server's
 * error_desc.
 */
package cn.seldenor.bingchengdriver.substitutedriving.presenter;

import cn.seldenor.bingchengdriver.substitutedriving.api.SubstituteDrivingApi;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteStrokeOrderActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.PassengerListBean;
import cn.seldenor.ezcx.client.apublic.model.entity.StopOrContinueJoinBean;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

public class StrokeOrderPresenter extends BasePresenter<SubstituteStrokeOrderActivity> {
    /**
     * 加载乘客列表
     *
     * @param strokeId 行程
     */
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
                        if (passengerListBean.getStatus() == 200) {
                            // Unlike the trip-detail handling in the other presenters, the
                            // carpooling switch from the same response goes to the view along with
                            // the orders, so the screen gets both from one request.
                            view.showOrders(passengerListBean.getData().getOrders(), passengerListBean.getData().getCarpooling_switch());
                        } else {
                            ToastUtils.show(view.getApplicationContext(), passengerListBean.getError_desc());
                        }
                    }
                }));
    }

    /**
     * 暂停或继续拼车
     *
     * @param strokeId 行程
     */
    public void stopOrContinueJoin(int strokeId) {
        // Only the trip id is sent, not a target state. The new switch value comes back in the
        // response and is used to update the button.
        view.showLoading();
        disposables.add(ApiManager.getInstance().stopOrContinueJoin(
                (int) SpUtils.getValue(view, "uid", 0),
                (String) SpUtils.getValue(view, "token", ""),
                strokeId)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new ApiObserver<StopOrContinueJoinBean>() {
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
                    public void onNext(StopOrContinueJoinBean baseBean) {
                        if (baseBean.getStatus() == 200) {
                            // The button follows the switch value returned by the server; the
                            // presenter keeps no local copy of it.
                            view.updateCarpoolButton(baseBean.getData().getCarpooling_switch());
                        } else {
                            ToastUtils.show(view.getApplicationContext(), baseBean.getError_desc());
                        }
                    }
                }));
    }

    /**
     * 设置拼车开关
     *
     * @param strokeId         行程
     * @param carpoolingSwitch 拼车开关
     */
    public void setCarpoolingSwitch(int strokeId, int carpoolingSwitch) {
        // Sends the chosen carpoolingSwitch value as given; this method does not check its range.
        view.showLoading();
        disposables.add(ApiManager.getInstance().setCarpoolingSwitch(
                (int) SpUtils.getValue(view, "uid", 0),
                (String) SpUtils.getValue(view, "token", ""),
                strokeId, carpoolingSwitch)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new ApiObserver<BaseBean>() {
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
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 200) {
                            // On status 200 the screen finishes through finishWithOrder instead of
                            // refreshing in place, unlike the toggle above, which only updates the
                            // button.
                            view.finishWithOrder();
                        } else {
                            ToastUtils.show(view.getApplicationContext(), baseBean.getError_desc());
                        }
                    }
                }));
    }
}
