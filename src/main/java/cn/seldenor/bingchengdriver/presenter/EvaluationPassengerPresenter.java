/*
 * Sends the driver's rating of a passenger for one order and, when the reply status is 200, hands
 * the returned evaluation data to EvaluationPassengerAty.
 */
package cn.seldenor.bingchengdriver.presenter;

import android.support.v4.util.ArrayMap;

import cn.seldenor.bingchengdriver.ui.activity.EvaluationPassengerAty;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.listener.DataRequestListener;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.DriverEvaluationPassengersBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

public class EvaluationPassengerPresenter extends BasePresenter<EvaluationPassengerAty> {

    /**
     * params goes to evaluatePassenger as given, alongside order_id and score. No loading state is
     * shown first and no argument is checked here.
     */
    public void submitEvaluation(int order_id, int score, ArrayMap<String, Object> params) {
        disposables.add(ApiManager.getInstance().evaluatePassenger((int) SpUtils.getValue(view, "uid", 0), (String) SpUtils.getValue(view, "token", ""), order_id, score, params)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new DataRequestListener<DriverEvaluationPassengersBean>() {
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
                    public void onNext(DriverEvaluationPassengersBean data) {
                        if (data.getStatus() == 200) {
                            // A non-200 reply skips showEvaluation, while onSucceed in onCompleted
                            // does not depend on the status.
                            view.showEvaluation(data.getData());
                        }
                    }
                }));
    }
}
