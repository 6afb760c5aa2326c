/*
 * Sends a cancellation for one order on behalf of the stored driver and reports the reply to the
 * cancel-order screen. cancelOrder shows the loading state and builds the request from the uid and
 * token kept in SpUtils. It adds the request headers through RequestHeaderInterceptor and keeps
 * the subscription in the presenter's disposables. A 200 reply sends the view back to main, after
 * which onCompleted reports success. A transport failure goes to onError instead.
 */
package cn.seldenor.bingchengdriver.substitutedriving.presenter;

import cn.seldenor.bingchengdriver.substitutedriving.api.SubstituteDrivingApi;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteDriverCancelOrderActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class SubstituteCancelPresenter extends BasePresenter<SubstituteDriverCancelOrderActivity> {
    /**
     * Needs an attached view, since every step reads its application context. The reason string is
     * sent as given, with no check for null or empty.
     */
    public void cancelOrder(int orderId, String reason) {
        this.view.showLoading();
        this.disposables.add(SubstituteDrivingApi.getInstance().cancelOrder(((Integer) SpUtils.getValue(this.view.getApplicationContext(), "uid", 0)).intValue(), (String) SpUtils.getValue(this.view.getApplicationContext(), "token", ""), orderId, 1, reason).compose(new RequestHeaderInterceptor(this.view.getApplicationContext())).subscribe(new rx.Subscriber<BaseBean>() {
            @Override
            public void onError(Throwable throwable) {
                SubstituteCancelPresenter.this.view.onError();
                ThrowableExtension.printStackTrace(throwable);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                // Any status but 200 shows the server's error_desc as a toast, with no navigation.
                if (baseBean.getStatus() == 200) {
                    SubstituteCancelPresenter.this.view.returnToMain();
                } else {
                    ToastUtils.show(SubstituteCancelPresenter.this.view.getApplicationContext(), baseBean.getError_desc());
                }
            }

            @Override
            public void onCompleted() {
                SubstituteCancelPresenter.this.view.onSucceed();
            }
        }));
    }
}
