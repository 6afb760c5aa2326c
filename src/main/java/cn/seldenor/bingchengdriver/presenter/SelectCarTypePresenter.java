/*
 * Loads the vehicle brand list, and for a given brand id, its model list for the city stored under
 * citycode. Both requests show loading, read uid and token from SpUtils, pass through
 * RequestHeaderInterceptor and add their subscription to disposables. A 200 reply passes
 * getVehicles() to showBrands or showClassifyDrawer; any other status toasts error_desc.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.ui.activity.SelectCartypeAty;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.CartypeBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;

/**
 * 选择车辆品牌、车系
 */
public class SelectCarTypePresenter extends BasePresenter<SelectCartypeAty> {

    /**
     * 汽车品牌
     */
    public void loadCarTypes() {
        view.showLoading();
        disposables.add(ApiManager.getInstance().getVehicleBrands((int) SpUtils.getValue(view, "uid", 0), (String) SpUtils.getValue(view, "token", ""))
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new rx.Subscriber<CartypeBean>() {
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
                    public void onNext(CartypeBean cartypeBean) {
                        if (cartypeBean.getStatus() == 200) {
                            // Brands and models arrive in the same CartypeBean shape, so the two
                            // handlers differ only in which screen method receives the list.
                            view.showBrands(cartypeBean.getData().getVehicles());
                        } else {
                            ToastUtils.show(view, cartypeBean.getError_desc());
                        }
                    }
                }));
    }

    /**
     * 品牌下的车系，按所在城市（citycode）取
     */
    public void loadCarTypesByCity(int brandId) {
        view.showLoading();
        // If no citycode has been stored, the SpUtils fallback is sent instead. brandId is not
        // checked locally.
        disposables.add(ApiManager.getInstance().getVehicleModels((int) SpUtils.getValue(view, "uid", 0), (String) SpUtils.getValue(view, "token", ""),
                brandId, (String) SpUtils.getValue(view, "citycode", ""))
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new rx.Subscriber<CartypeBean>() {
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
                    public void onNext(CartypeBean cartypeBean) {
                        // A non-200 reply does not call showClassifyDrawer; only the server
                        // message is shown.
                        if (cartypeBean.getStatus() == 200) {
                            view.showClassifyDrawer(cartypeBean.getData().getVehicles());
                        } else {
                            ToastUtils.show(view, cartypeBean.getError_desc());
                        }
                    }
                }));
    }
}
