/*
 * Submits the new phone number with its verification code as the final step of changing the phone
 * number. It shows loading and reads uid and token through the fragment's context. It calls
 * onModifySuccess only on a 200 status. The subscription joins the inherited disposables and ends
 * in onSucceed or onError.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.ui.fragment.ModifyPhoneThreeFragment;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class ModifyPhoneThreePresenter extends BasePresenter<ModifyPhoneThreeFragment> {
    public void changePhone(String phoneNumber, String verificationCode){
        view.showLoading();
        disposables.add(ApiManager.getInstance().changePhoneNumber((int)SpUtils.getValue(view.getContext(),"uid",0), (String) SpUtils.getValue(view.getContext(),"token",""),phoneNumber,verificationCode)
                .compose(new RequestHeaderInterceptor(view.getActivity().getApplicationContext())).subscribe(new rx.Subscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean baseEntry) {
                // A non-200 reply produces no message from this presenter; the view only sees the
                // onSucceed that follows.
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
