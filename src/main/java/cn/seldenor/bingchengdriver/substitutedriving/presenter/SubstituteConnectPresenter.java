/*
 * Sends the no-contact variant of an order cancellation, cancelOrderNoContact, and reports the
 * result to the connect screen. The uid and token come from SpUtils, with defaults of 0 and an
 * empty string. The constant 1 and the reason follow the order id. RequestHeaderInterceptor adds
 * the headers before the subscription is kept in disposables.
 */
package cn.seldenor.bingchengdriver.substitutedriving.presenter;

import cn.seldenor.bingchengdriver.substitutedriving.api.SubstituteDrivingApi;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteConnectNotAty;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class SubstituteConnectPresenter extends BasePresenter<SubstituteConnectNotAty> {
    public void connectSubstitute(int orderId, String reason) {
        this.view.showLoading();
        this.disposables.add(SubstituteDrivingApi.getInstance().cancelOrderNoContact(((Integer) SpUtils.getValue(this.view.getApplicationContext(), "uid", 0)).intValue(), (String) SpUtils.getValue(this.view.getApplicationContext(), "token", ""), orderId, 1, reason).compose(new RequestHeaderInterceptor(this.view.getApplicationContext())).subscribe(new rx.Subscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                // Only status 200 returns to main; any other status leaves the screen as it is and
                // shows error_desc as a toast.
                if (baseBean.getStatus() == 200) {
                    SubstituteConnectPresenter.this.view.returnToMain();
                } else {
                    ToastUtils.show(SubstituteConnectPresenter.this.view.getApplicationContext(), baseBean.getError_desc());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // In RxJava 1 an error ends the stream, so onCompleted does not follow and
                // onSucceed is not reached on this path.
                SubstituteConnectPresenter.this.view.onError();
                ThrowableExtension.printStackTrace(throwable);
            }

            @Override
            public void onCompleted() {
                // Runs after onNext on a normal finish, whatever the status was, so a non-200
                // reply that only showed a toast still ends with onSucceed.
                SubstituteConnectPresenter.this.view.onSucceed();
            }
        }));
    }
}
