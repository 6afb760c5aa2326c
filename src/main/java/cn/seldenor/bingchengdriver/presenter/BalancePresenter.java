/*
 * Fetches the driver's transaction records and the server system time for the balance screen, and
 * hands the results to the BalenceAty view. Each request reads uid and token from SpUtils and
 * passes through RequestHeaderInterceptor. Its subscription is added to the inherited disposables.
 * A response reaches the view only when its status is 200; other statuses are dropped without a
 * message. As with any RxJava 1 subscriber, onCompleted and onError end a request and never both
 * fire, so the view gets at most one of onSucceed or onError per call.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.ui.activity.BalenceAty;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.SystemconfigurationBean;
import cn.seldenor.ezcx.client.apublic.model.entity.TransactionRecordBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class BalancePresenter extends BasePresenter<BalenceAty> {
    /**
     * Shows the loading state before the request. page, pageSize and yearMonth go to the server
     * unchanged, with no range or format check here.
     */
    public void loadTransactionRecords(int page,int pageSize,String yearMonth){
        view.showLoading();
        disposables.add(ApiManager.getInstance().getTransactionRecords((int) SpUtils.getValue(view,"uid",0),
                (String) SpUtils.getValue(view,"token",""),
                page,
                pageSize,
                yearMonth)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext())).subscribe(new rx.Subscriber<TransactionRecordBean>() {
            @Override
            public void onNext(TransactionRecordBean transactionRecordEntry) {
                if(transactionRecordEntry.getStatus()==200){

                    view.showRecordData(transactionRecordEntry);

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
     * Starts without showLoading, yet still reports onSucceed or onError to the view when the
     * request ends.
     */
    public void loadSystemTime() {
        disposables.add(ApiManager.getInstance().getSystemConfiguration((int) SpUtils.getValue(view, "uid", 0),
                (String) SpUtils.getValue(view, "token", ""))
                .compose(new RequestHeaderInterceptor(view.getApplicationContext())).subscribe(new rx.Subscriber<SystemconfigurationBean>() {
            @Override
            public void onNext(SystemconfigurationBean systemconfigurationBean) {
                if (systemconfigurationBean.getStatus() == 200) {
                    // Of the configuration data, only system_time is passed on to the view.
                    long systemTime = systemconfigurationBean.getData().getSystem_time();
                    view.enableWithdrawal(systemTime);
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
