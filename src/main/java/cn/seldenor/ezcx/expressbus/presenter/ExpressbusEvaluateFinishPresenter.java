/*
 * Loads a stroke's passenger orders for the finished-evaluation screen and submits an evaluation
 * of that stroke. loadOrders shows loading and passes the orders along with a type value the
 * caller supplies. submitEvaluation sends score, comment and tags; on status 200 it calls the
 * view's own loadOrders with the same stroke id. Each request goes through
 * RequestHeaderInterceptor and is kept in disposables. Each ends in the view's onSucceed after
 * normal completion, or in onError if the request fails.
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
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusEvaluateFinishAty;

public class ExpressbusEvaluateFinishPresenter extends BasePresenter<ExpressbusEvaluateFinishAty> {

    /**
     * type is final because the subscriber below captures it. It is never sent to the server and
     * is only handed back to bindOrders together with the orders.
     */
    public void loadOrders(int strokeId, final int type) {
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
                            view.bindOrders(bean.getData().getOrders(), type);
                        } else {
                            ToastUtils.show(view.getApplicationContext(), bean.getError_desc());
                        }
                    }
                }));
    }

    /**
     * Unlike loadOrders, no loading state is started here, yet onSucceed or onError is still
     * called when the request ends.
     */
    public void submitEvaluation(final int strokeId, int score, String comment, String tags) {
        // score, comment and tags are sent unchanged alongside the stored uid and token and the
        // stroke id.
        disposables.add(
                ExpressbusApi.getInstance().submitComment((Integer) SpUtils.getValue(view.getApplicationContext(), "uid", 0)
                        , (String) SpUtils.getValue(view.getApplicationContext(), "token", "")
                        , strokeId, 1, score, comment, tags)
                        .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                        .subscribe(new rx.Subscriber<BaseBean>() {
                            @Override
                            public void onCompleted() {
                                // This runs after onNext, so on success the view's loadOrders call
                                // comes before onSucceed.
                                view.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed request skips onNext entirely, so neither the reload
                                // nor the error_desc toast happens.
                                view.onError();
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(BaseBean bean) {
                                // After a successful evaluation, the orders are fetched again
                                // through the view so the screen shows server state. strokeId is
                                // final so this callback can capture it. A rejected evaluation
                                // shows error_desc as a toast.
                                if (bean.getStatus() == 200) {
                                    view.loadOrders(strokeId);
                                } else {
                                    ToastUtils.show(view.getApplicationContext(), bean.getError_desc());
                                }
                            }
                        }));
    }
}
