/*
 * Loads driver performance statistics for a range type and a service type, passing optional start
 * and end parameters through to the API. The data goes to renderStatistics only when the reply
 * status is 200. A non-200 reply shows no message, unlike the other presenters, which toast
 * error_desc. onSucceed still runs on completion, and onError runs on failure.
 */
package cn.seldenor.bingchengdriver.presenter;

import android.support.v4.util.ArrayMap;

import cn.seldenor.bingchengdriver.ui.activity.AssessmentStatisticalAty;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.DriverAssessInfoBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

/**
 * 绩效统计
 */
public class AssessmentStatisticalPresenter extends BasePresenter<AssessmentStatisticalAty> {

    /**
     * rangeType 1 日、2 周、3 月；params 为 null 时按当前日／周／月统计，否则带 start（和 end）
     */
    public void loadAssessStatistics(int rangeType, int serviceType, ArrayMap<String, Object> params) {
        // Loading is shown before the request, and rangeType and serviceType are not checked
        // locally.
        view.showLoading();
        // params is passed through as it is, so the caller is responsible for putting in the start
        // and end keys.
        disposables.add(ApiManager.getInstance().getDriverAssessInfo((int) SpUtils.getValue(view, "uid", 0), (String) SpUtils.getValue(view, "token", ""), rangeType, serviceType, params)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new rx.Subscriber<DriverAssessInfoBean>() {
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
                    public void onNext(DriverAssessInfoBean data) {
                        if (data.getStatus() == 200) {
                            view.renderStatistics(data.getData());
                        }
                    }
                }));
    }
}
