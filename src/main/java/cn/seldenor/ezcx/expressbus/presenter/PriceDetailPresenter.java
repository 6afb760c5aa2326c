/*
 * Fetches the price breakdown of one order through ExpressbusApi for ExpressbusPriceDetailAty. The
 * request sends the stored uid and token, and its subscription is kept in disposables.
 */
package cn.seldenor.ezcx.expressbus.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.base.observer.BaseObserver;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.expressbus.api.ExpressbusApi;
import cn.seldenor.ezcx.expressbus.bean.PeiceDetailedBean;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusPriceDetailAty;

public class PriceDetailPresenter extends BasePresenter<ExpressbusPriceDetailAty> {
    public void loadPriceDetail(int orderId) {
        view.showLoading();
        disposables.add(ExpressbusApi.getInstance().getPriceDetail(
                (int) SpUtils.getValue(view, "uid", 0),
                (String) SpUtils.getValue(view, "token", ""), orderId)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new BaseObserver<PeiceDetailedBean>() {
                    @Override
                    public void onCompleted() {
                        view.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures call view.onError and print the stack trace;
                        // onSucceed is not called after them.
                        view.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PeiceDetailedBean data) {
                        // Only status 200 reaches showPriceDetail. Any other status shows nothing,
                        // not even error_desc, yet onSucceed still runs from onCompleted.
                        if (data.getStatus() == 200) {
                            view.showPriceDetail(data.getData());
                        }
                    }
                }));
    }
}
