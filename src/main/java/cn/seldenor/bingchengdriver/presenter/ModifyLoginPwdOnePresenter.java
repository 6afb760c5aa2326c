/*
 * Requests an SMS verification code for a phone number as the first step of changing the login
 * password. On a 200 reply it starts the fragment's countdown and shows a toast saying the code
 * was sent. Other statuses only end the loading state through onSucceed. The fragment's context
 * supplies uid, token and the interceptor.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.ui.fragment.ModifyLoginPwdOneFragment;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class ModifyLoginPwdOnePresenter extends BasePresenter<ModifyLoginPwdOneFragment> {
    public void sendVerificationCode(String phone){
        view.showLoading();
        // The literal 2 is the code type passed to sendSmsCode; the phone-change flow passes 6 for
        // its own request.
        disposables.add(ApiManager.getInstance().sendSmsCode((int)SpUtils.getValue(view.getContext(),"uid",0), (String) SpUtils.getValue(view.getContext(),"token",""),phone,2)
                .compose(new RequestHeaderInterceptor(view.getContext())).subscribe(new rx.Subscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean baseEntry) {
                if(baseEntry.getStatus()==200){
                    view.startCountDown();
                    ToastUtils.show(view.getActivity().getApplicationContext(),view.getString(R.string.verification_code_has_send));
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
