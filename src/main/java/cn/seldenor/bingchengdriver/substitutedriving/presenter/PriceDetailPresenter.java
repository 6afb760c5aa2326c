/*
 * Loads the price breakdown of one order for the price detail screen. The request uses the stored
 * uid and token (0 and an empty string when absent) and the shared request header interceptor. On
 * status 200 the response data goes to showPriceDetail, and the view's onSucceed and onError
 * follow completion and failure.
 */
package cn.seldenor.bingchengdriver.substitutedriving.presenter;

import cn.seldenor.bingchengdriver.substitutedriving.api.SubstituteDrivingApi;
import cn.seldenor.bingchengdriver.substitutedriving.bean.PeiceDetailedBean;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstitutePriceDetailAty;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

public class PriceDetailPresenter extends BasePresenter<SubstitutePriceDetailAty> {
    /**
     * 获取价格明细
     *
     * @param orderId 价格明细请求订单ID
     */
    public void loadPriceDetail(int orderId) {
        // Loading is shown before the request is built, so the view is already in its loading
        // state when onSucceed or onError arrives.
        view.showLoading();
        disposables.add(SubstituteDrivingApi.getInstance()
                .getPriceDetail(
                        (int) SpUtils.getValue(view, "uid", 0),
                        (String) SpUtils.getValue(view, "token", ""),
                        orderId)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new ApiObserver<PeiceDetailedBean>() {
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
                    public void onNext(PeiceDetailedBean priceDetailBean) {
                        // A status other than 200 is dropped here: no toast is shown, and no data
                        // from this response reaches the view.
                        if (priceDetailBean.getStatus() == 200) {
                            view.showPriceDetail(priceDetailBean.getData());
                        }
                    }
                }));
    }
}
