/*
 * Loads heat map coverage for the driver's current city and area and shows it on HeatmapAty. The
 * request takes the stored citycode and adcode plus the service type of the current user's car,
 * and a status 200 reply passes its coverage to showHeatmap.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.bingchengdriver.ui.activity.HeatmapAty;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.listener.DataRequestListener;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.HeatmapBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

public class HeatmapPresenter extends BasePresenter<HeatmapAty> {

    /**
     * App.getCurrentUser() and its car status must be set before this call, because the service type is
     * read from them while the request is built. citycode and adcode default to "0" here, not "".
     */
    public void loadHeatmap() {
        String city = (String) SpUtils.getValue(view.getApplicationContext(), "citycode", "0");
        view.showLoading();
        // No uid or token is sent on this request, unlike the other requests in these presenters.
        // Only the two location codes and the service type are sent.
        disposables.add(ApiManager.getInstance().getHeatmap(city, (String) SpUtils.getValue(view.getApplicationContext(), "adcode", "0"), App.getCurrentUser().getCar_status().getService_type())
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new DataRequestListener<HeatmapBean>() {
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
                    public void onNext(HeatmapBean data) {
                        if (data.getStatus() == 200) {
                            // getCoverage is called on data.getData() directly, so the reply data
                            // must be non-null on a 200 reply. Any other status skips showHeatmap.
                            view.showHeatmap(data.getData().getCoverage());
                        }
                    }
                }));
    }
}
