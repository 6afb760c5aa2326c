/*
 * Validates a phone number locally, then asks the server to check it and turns the reply status
 * into a small integer result for NewloginAty. The view sees a loading indicator during the
 * request and onSucceed or onError when the stream ends.
 */
package cn.seldenor.bingchengdriver.presenter;

import android.text.TextUtils;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.ui.activity.NewloginAty;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;

public class PhoneCheckPresenter extends BasePresenter<NewloginAty> {

    /**
     * Empty is tested first, so null or "" shows phone_not_empty. Any length other than 11 then
     * shows phone_right, and in both cases no request is made.
     */
    public void checkPhone(String phone) {
        if(TextUtils.isEmpty(phone)){
            ToastUtils.show(view, R.string.phone_not_empty);
        }else if(phone.length() != 11){
            ToastUtils.show(view, R.string.phone_right);
        }else {
            view.showLoading();
            disposables.add(ApiManager.getInstance().checkPhone(phone)
                    .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                    .subscribe(new rx.Subscriber<BaseBean>() {
                        @Override
                        public void onCompleted() {
                            view.onSucceed();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            view.onError();
                            throwable.printStackTrace();
                        }

                        @Override
                        public void onNext(BaseBean baseBean) {
                            // map the server status to the result code shown by the view
                            if(baseBean.getStatus() == 200){
                                // 200 gives 1, 5 gives 2, 7 gives 3 and 137 gives 4; any other
                                // status produces no onPhoneCheckResult call at all.
                                view.onPhoneCheckResult(1);
                            }else if(baseBean.getStatus() == 5){
                                view.onPhoneCheckResult(2);
                            }else if(baseBean.getStatus() == 7){
                                view.onPhoneCheckResult(3);
                            }else if(baseBean.getStatus() == 137){
                                view.onPhoneCheckResult(4);
                            }
                        }
                    }));
        }
    }
}
