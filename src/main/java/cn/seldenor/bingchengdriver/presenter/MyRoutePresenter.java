/*
 * Loads the driver's route list and, for a chosen route, the orders behind it, then opens either
 * the express or the substitute-driving order screen. Routes and express orders come from
 * ApiManager, and substitute orders come from SubstituteDrivingApi. Both order calls return a
 * PassengerListBean and pass the route id back with the orders. Unlike the other list loads, a
 * non-200 order reply shows the server's error_desc as a toast. Every call shows loading first and
 * ends in onSucceed or onError.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.substitutedriving.api.SubstituteDrivingApi;
import cn.seldenor.bingchengdriver.ui.activity.MyRouteAty;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.PassengerListBean;
import cn.seldenor.ezcx.client.apublic.model.entity.StrokeEntity;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class MyRoutePresenter extends BasePresenter<MyRouteAty> {

    /**
     * Non-200 route replies are dropped without a toast, unlike the two order loaders below.
     */
    public void loadRoutes(int page) {
        view.showLoading();
        disposables.add(ApiManager.getInstance().getRoutes((int) SpUtils.getValue(view, "uid", 0),
                (String) SpUtils.getValue(view, "token", ""),
                page)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext())).subscribe(new rx.Subscriber<StrokeEntity>() {
            @Override
            public void onNext(StrokeEntity strokeEntity) {
                if (strokeEntity.getStatus() == 200) {
                    view.showStrokes(strokeEntity.getData());
                }
            }

            @Override
            public void onCompleted() {
                view.onSucceed();
            }

            @Override
            public void onError(Throwable t) {
                view.onError();
                ThrowableExtension.printStackTrace(t);
            }
        }));
    }

    /**
     * strokeId is final so the subscriber can pass it to openExpressOrder along with the orders it
     * fetched.
     */
    public void loadPassengers(final int strokeId) {
        view.showLoading();
        disposables.add(ApiManager.getInstance().getPassengerList((int) SpUtils.getValue(view, "uid", 0),
                (String) SpUtils.getValue(view, "token", ""),
                strokeId)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext())).subscribe(new rx.Subscriber<PassengerListBean>() {
            @Override
            public void onNext(PassengerListBean passengerListEntry) {
                if (passengerListEntry.getStatus() == 200) {
                    view.openExpressOrder(strokeId,passengerListEntry.getData().getOrders());
                } else {
                    // Shows the server's error_desc. onCompleted still follows, so onSucceed runs
                    // after this toast.
                    ToastUtils.show(view.getApplicationContext(), passengerListEntry.getError_desc());
                }
            }

            @Override
            public void onCompleted() {
                view.onSucceed();
            }

            @Override
            public void onError(Throwable t) {
                view.onError();
                ThrowableExtension.printStackTrace(t);
            }
        }));
    }
    /**
     * Mirrors loadPassengers but calls SubstituteDrivingApi.getStrokeDetails, which returns the
     * same bean type, and opens the substitute-driving order screen.
     */
    public void loadSubstituteOrders(final int strokeId) {
        view.showLoading();
        disposables.add(SubstituteDrivingApi.getInstance().getStrokeDetails((int) SpUtils.getValue(view, "uid", 0),
                (String) SpUtils.getValue(view, "token", ""),
                strokeId)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext())).subscribe(new rx.Subscriber<PassengerListBean>() {
            @Override
            public void onNext(PassengerListBean bean) {
                if (bean.getStatus() == 200) {
                    // Reads getData().getOrders() directly, so a 200 reply must carry order data.
                    view.openSubstituteOrder(strokeId,bean.getData().getOrders());
                } else {
                    ToastUtils.show(view.getApplicationContext(), bean.getError_desc());
                }
            }

            @Override
            public void onCompleted() {
                view.onSucceed();
            }

            @Override
            public void onError(Throwable t) {
                view.onError();
                ThrowableExtension.printStackTrace(t);
            }
        }));
    }
}
