/*
 * Drives bank-card binding in two steps. sendVerifyCode checks the phone, then requests an SMS
 * code of type 4 and starts the screen's countdown on status 200. addBankCard checks the required
 * fields, then sends the card details together with that code. Both calls show loading, read uid
 * and token from SpUtils, pass the request through RequestHeaderInterceptor and add the
 * subscription to disposables. In both, onCompleted calls onSucceed, onError calls onError, and a
 * non-200 status toasts the server's error_desc.
 */
package cn.seldenor.bingchengdriver.presenter;

import android.text.TextUtils;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.ui.activity.AddNewcradAty;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;

/**
 * 绑定银行卡
 */
public class AddNewCardPresenter extends BasePresenter<AddNewcradAty> {

    /**
     * 绑卡验证码的类型
     */
    private static final int CODE_TYPE_BIND_CARD = 4;

    /**
     * 发送绑卡验证码，成功后开始倒计时
     */
    public void sendVerifyCode(String phone) {
        // Validation stops at the first failure with a toast and before showLoading. Only
        // emptiness and a length of exactly 11 characters are checked; for example, a 10-digit
        // number is rejected with phone_right.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(view, R.string.phone_not_empty);
            return;
        }
        if (phone.length() != 11) {
            ToastUtils.show(view, R.string.phone_right);
            return;
        }
        view.showLoading();
        // onSucceed runs on completion even after a non-200 reply. Only the countdown depends on
        // status 200.
        disposables.add(ApiManager.getInstance().sendSmsCode((int) SpUtils.getValue(view, "uid", 0), (String) SpUtils.getValue(view, "token", ""), phone, CODE_TYPE_BIND_CARD)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new rx.Subscriber<BaseBean>() {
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
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 200) {
                            view.startCountDown();
                        } else {
                            ToastUtils.show(view, baseBean.getError_desc());
                        }
                    }
                }));
    }

    /**
     * 提交绑卡：持卡人、卡号、银行、验证码、预留手机号、开户城市、联行号
     */
    public void addBankCard(String name, String bankCard, String bankCardType, String verifyCode, String phone,
                            String city, String lineNumber) {
        // Fields are checked in a fixed order (card number, bank, city, phone, code), and only the
        // first empty one is reported. name and lineNumber are sent as given, without checks.
        if (TextUtils.isEmpty(bankCard)) {
            ToastUtils.show(view, R.string.bankcardno_empty);
            return;
        }
        if (TextUtils.isEmpty(bankCardType)) {
            ToastUtils.show(view, R.string.bankcardtype_empty);
            return;
        }
        if (TextUtils.isEmpty(city)) {
            ToastUtils.show(view, R.string.bankcardcity_empty);
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(view, R.string.phone_not_empty);
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.show(view, R.string.yzm_not_empty);
            return;
        }
        view.showLoading();
        disposables.add(ApiManager.getInstance().bindBankCard((int) SpUtils.getValue(view, "uid", 0), (String) SpUtils.getValue(view, "token", ""),
                name, bankCard, bankCardType, verifyCode, phone, city, lineNumber)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new rx.Subscriber<BaseBean>() {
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
                    public void onNext(BaseBean baseBean) {
                        // A non-200 reply toasts error_desc and does not call onBindSuccess.
                        if (baseBean.getStatus() == 200) {
                            view.onBindSuccess();
                        } else {
                            ToastUtils.show(view, baseBean.getError_desc());
                        }
                    }
                }));
    }
}
