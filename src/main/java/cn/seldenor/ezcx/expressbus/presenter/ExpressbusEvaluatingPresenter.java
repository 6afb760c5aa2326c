/*
 * Loads a stroke's passenger orders for the evaluation screen and submits an evaluation of that
 * stroke. Both methods show loading, read the stored uid and token, route the request through
 * RequestHeaderInterceptor and keep the subscription in disposables. On status 200, loadOrders
 * hands the orders to view.showOrder, and submitEvaluation moves the view on with
 * navigateToFinish. Any other status produces a toast with error_desc. The stream's normal end
 * calls onSucceed, or onError runs if the request fails.
 */
package cn.seldenor.ezcx.expressbus.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.PassengerListBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.expressbus.api.ExpressbusApi;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusEvaluatingAty;

public class ExpressbusEvaluatingPresenter extends BasePresenter<ExpressbusEvaluatingAty> {

    /**
     * Only the orders list is passed on; the carpooling switch in the same reply is not read here.
     */
    public void loadOrders(int strokeId) {
        view.showLoading();

        disposables.add(ApiManager.getInstance()
                .getPassengerList((Integer) SpUtils.getValue(view, "uid", 0), (String) SpUtils.getValue(view, "token", ""), strokeId)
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
                            view.showOrder(bean.getData().getOrders());
                        } else {
                            ToastUtils.show(view.getApplicationContext(), bean.getError_desc());
                        }
                    }
                }));
    }

    /**
     * This is the same submitComment call as in ExpressbusEvaluateFinishPresenter, except that
     * this method shows loading first and navigates instead of reloading on success.
     */
    public void submitEvaluation(int strokeId, int score, String comment, String tags) {
        view.showLoading();

        disposables.add(
                ExpressbusApi.getInstance().submitComment((Integer) SpUtils.getValue(view.getApplicationContext(), "uid", 0)
                        , (String) SpUtils.getValue(view.getApplicationContext(), "token", "")
                        , strokeId, 1, score, comment, tags)
                        .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                        .subscribe(new rx.Subscriber<BaseBean>() {
                            @Override
                            public void onCompleted() {
                                // This follows onNext, so after a 200 reply navigateToFinish has
                                // already been called by the time onSucceed runs.
                                view.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed request lands here without onNext, so the screen
                                // neither navigates nor shows error_desc.
                                view.onError();
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(BaseBean bean) {
                                // The screen moves on only when the status is 200. Otherwise it
                                // stays put and shows the server's message.
                                if (bean.getStatus() == 200) {
                                    view.navigateToFinish();
                                } else {
                                    ToastUtils.show(view.getApplicationContext(), bean.getError_desc());
                                }
                            }
                        }));
    }
}
