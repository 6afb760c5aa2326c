/*
 * Fetches one page of the driver's transaction records for the income-and-expenses screen. The
 * stored uid and token are read from SpUtils and sent to ApiManager with the caller's type, page
 * and date. The request goes through RequestHeaderInterceptor, and its subscription is added to
 * disposables. Results reach the view only on status 200, while errors and completion are reported
 * through onError and onSucceed.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.ui.activity.IncomeAndExpensesAty;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.TransactionRecordBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class IncomeAndExpensesPresenter extends BasePresenter<IncomeAndExpensesAty> {

    public void getTransactionRecords(final int type, final int page, String date) {
        // Loading is shown before the request is built, so the view is already in its loading
        // state when onError or onSucceed arrives.
        view.showLoading();
        disposables.add(ApiManager.getInstance().getTransactionRecords(((Integer) SpUtils.getValue(view, "uid", 0)).intValue(), (String) SpUtils.getValue(view, "token", ""), type, page, date)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new RxSubscribers.SimpleSubscriber<TransactionRecordBean>() {
                    @Override
                    public void onNext(TransactionRecordBean bean) {
                        // Any status other than 200 is dropped without a callback, but onSucceed
                        // still follows when the stream completes.
                        if (bean.getStatus() == 200) {
                            // The page argument is captured by the closure, so the view learns
                            // which requested page these records belong to.
                            view.showTransactionRecords(bean, page);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError();
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onCompleted() {
                        view.onSucceed();
                    }
                }));
    }
}
