/*
 * Checks a new login password and a verification code, then submits the change and tells the
 * fragment on success. The checks run in a fixed order and stop at the first failure with a toast.
 * This happens before any loading state or request starts.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.ui.fragment.ModifyLoginPwdTwoFragment;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class ModifyLoginPwdTwoPresenter extends BasePresenter<ModifyLoginPwdTwoFragment> {
    public void changeLoginPassword(String verificationCode,String newPassword){
        if(StringUtils.isBlank(newPassword)){
            ToastUtils.show(view.getActivity(),R.string.newpass_not_empty);
            return;
        }
        // Length is checked inclusively from 8 to 16: 8 characters passes, while 7 or 17 fails.
        // This runs only after the blank check has passed.
        if(newPassword.length()<8||newPassword.length()>16){
            ToastUtils.show(view.getActivity(),R.string.psw_right);
            return;
        }

        if(!StringUtils.hasMixedCharTypes(newPassword)){
            ToastUtils.show(view.getActivity(),R.string.psw_right2);
            return;
        }

        // The code is checked last, so a bad password with an empty code reports the password
        // problem first.
        if(StringUtils.isBlank(verificationCode)){
            ToastUtils.show(view.getActivity(),R.string.yzm_not_empty);
            return;
        }
        view.showLoading();
        disposables.add(ApiManager.getInstance().changeLoginPassword((int)SpUtils.getValue(view.getContext(),"uid",0), (String) SpUtils.getValue(view.getContext(),"token",""),verificationCode,newPassword)
                .compose(new RequestHeaderInterceptor(view.getActivity().getApplicationContext())).subscribe(new rx.Subscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean baseEntry) {
                // Only a 200 status calls onModifySuccess; any other status ends with onSucceed
                // alone.
                if(baseEntry.getStatus()==200){
                    view.onModifySuccess();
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
