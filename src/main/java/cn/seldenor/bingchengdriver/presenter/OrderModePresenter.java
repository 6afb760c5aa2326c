/*
 * Drives the order-mode settings screen by calling the order-mode endpoints and passing results
 * back to the activity. Each request reads the stored uid (default 0) and token (default empty
 * string), passes through RequestHeaderInterceptor, and adds its subscription to the inherited
 * disposables. onNext acts only on a status of 200. In every request except loadOrderLocation,
 * onCompleted calls onSucceed whatever that status was, and onError calls onError on the view. The
 * success actions chain the screen: a saved location asks the view to reload its order mode, a
 * mode change removes the matching location option, and saved settings close the page.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.ui.activity.OrderModeSettingActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.OrderLocationBean;
import cn.seldenor.ezcx.client.apublic.model.entity.OrderModeBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

public class OrderModePresenter extends BasePresenter<OrderModeSettingActivity> {

    /**
     * flag is passed straight to the endpoint. On status 200 the returned data is applied to the
     * screen, and the loading state shown first is followed by onSucceed or onError.
     */
    public  void loadOrderMode( final int flag) {
        view.showLoading();
        disposables.add(
                ApiManager.getInstance()
                        .getOrderMode(
                                ((int) SpUtils.getValue(view, "uid", 0)),
                                ((String) SpUtils.getValue(view, "token", "")),flag)
                        .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                        .subscribe(new Callbacks.ResultCallback<OrderModeBean>() {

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
                            public void onNext(OrderModeBean result) {
                                if (result.getStatus() == 200)
                                    view.applyOrderMode(result.getData());
                            }

                        }));

    }

    /**
     * 加载可以设置的远途和指定时间
     */
    public void loadOrderLocation(final int flag){
        // Unlike the other requests, it shows no loading state and reports neither success nor
        // failure to the view. Only a 200 response updates the screen, with the
        // send_order_location list from the data.
        disposables.add(ApiManager.getInstance()
                .getOrderLocation(((int) SpUtils.getValue(view, "uid", 0)),((String) SpUtils.getValue(view, "token", "")),flag)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new Callbacks.ResultCallback<OrderLocationBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(OrderLocationBean result) {
                        if (result.getStatus() == 200){
                            ((OrderModeSettingActivity)view).showOrderLocations(result.getData().getSend_order_location());
                        }
                    }
                }));
    }

    /**
     * 修改接单方式
     */

    public void updateOrderMode(final int orderType) {
        // uid and token are read through the view itself as a Context. On status 200 the location
        // option for orderType is removed from the screen.
        view.showLoading();
        disposables.add(
                ApiManager.getInstance()
                        .updateOrderMode(
                                ((int) SpUtils.getValue(view, "uid", 0)),
                                ((String) SpUtils.getValue(view, "token", "")),
                                orderType)
                        .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                        .subscribe(new Callbacks.ResultCallback<BaseBean>() {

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
                            public void onNext(BaseBean result) {
                                if (result.getStatus() == 200) {
                                   view.removeOrderLocation(orderType);
                                }
                            }
                        }));
    }

    /**
     * 提交远途订单的预约时间段和方式
     */

    public void saveOrderSettings(int sendType, int orderKm, int orderType, long startTime, long endTime){
        // All five values go to the server unchanged. Only a 200 response closes the page; any
        // other status leaves it open after onSucceed.
        view.showLoading();
        disposables.add(
                ApiManager.getInstance()
                        .saveOrderSettings(
                                ((int) SpUtils.getValue(view, "uid", 0)),
                                ((String) SpUtils.getValue(view, "token", "")),
                                sendType,orderKm,orderType,startTime,endTime)
                        .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                        .subscribe(new Callbacks.ResultCallback<BaseBean>() {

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
                            public void onNext(BaseBean result) {
                                if (result.getStatus() == 200)
                                    view.closePage();
                            }

                        }));
    }

    /**
     * 设置远途限制点
     */
    public void updateLocation(int km, String latitude, double lat, double lng) {
        // Unlike the other requests, uid and token are read through the application context. The
        // response data is not applied directly: a 200 asks the view to reload its order mode.
        view.showLoading();
        disposables.add(ApiManager.getInstance()
                .updateLocation(
                        ((int) SpUtils.getValue(view.getApplicationContext(), "uid", 0)),
                        ((String) SpUtils.getValue(view.getApplicationContext(), "token", "")), km,latitude,lat,lng)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new Callbacks.ResultCallback<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        view.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.onError();
                    }

                    @Override
                    public void onNext(BaseBean result) {
                        if (result.getStatus() == 200) {
                            view.reloadOrderMode();
                        }
                    }

                }));
    }

}
