/*
 * Sends an SMS verification code to the new phone number and moves the fragment on to the next
 * step once the server accepts. Loading is shown first, and onSucceed or onError ends it.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.ui.fragment.ModifyPhoneTwoFragment;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class ModifyPhoneTwoPresenter extends BasePresenter<ModifyPhoneTwoFragment> {

    public void sendPhoneVerificationCode(String phoneNumber){
        view.showLoading();
        // Passes the literal 6 as the code type, where the login-password flow passes 2.
        disposables.add(ApiManager.getInstance().sendSmsCode((int)SpUtils.getValue(view.getContext(),"uid",0), (String) SpUtils.getValue(view.getContext(),"token",""),phoneNumber,6)
                .compose(new RequestHeaderInterceptor(view.getContext())).subscribe(new rx.Subscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean baseEntry) {
                // onNextStep runs only on 200, so the user stays on this step if the code was not
                // sent.
                if(baseEntry.getStatus()==200){
                    view.onNextStep();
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
