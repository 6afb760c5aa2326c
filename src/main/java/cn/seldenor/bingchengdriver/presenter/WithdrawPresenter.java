/*
 * Sends a withdrawal to one of three destinations: a bank card, an Alipay user id or a WeChat
 * openid. Each one shows loading first and reads uid and token from SpUtils. All three subscribe a
 * new WithdrawSubscriber, so their replies are handled the same way: status 200 toasts
 * withdraw_submitted and closes the screen, and any other status toasts error_desc.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.ui.activity.WithdrawAty;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.PayBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;

/**
 * 提现：银行卡（withdraw）、支付宝（payDeposit）、微信（payFee）。提交成功后关闭提现页。
 */
public class WithdrawPresenter extends BasePresenter<WithdrawAty> {

    /**
     * 提现到银行卡，bankcardId 为银行卡id
     */
    public void withdraw(Double amount, String bankcardId) {
        view.showLoading();
        // bankcardId must be a decimal integer string such as "42". Otherwise parseInt throws
        // NumberFormatException before any request is sent.
        disposables.add(ApiManager.getInstance().applyWithdraw((int) SpUtils.getValue(view, "uid", 0), (String) SpUtils.getValue(view, "token", ""),
                amount, Integer.parseInt(bankcardId))
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new WithdrawSubscriber<BaseBean>()));
    }

    /**
     * 提现到支付宝，aliUserId 为已绑定的支付宝用户id
     */
    public void payDeposit(Double amount, String aliUserId) {
        view.showLoading();
        disposables.add(ApiManager.getInstance().putMoney((int) SpUtils.getValue(view, "uid", 0), (String) SpUtils.getValue(view, "token", ""),
                amount, aliUserId)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new WithdrawSubscriber<PayBean>()));
    }

    /**
     * 提现到微信，wxOpenid 为已绑定的微信openid
     */
    public void payFee(Double amount, String wxOpenid) {
        view.showLoading();
        disposables.add(ApiManager.getInstance().wxPutMoney((int) SpUtils.getValue(view, "uid", 0), (String) SpUtils.getValue(view, "token", ""),
                amount, wxOpenid)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new WithdrawSubscriber<PayBean>()));
    }

    /**
     * 三种提现的结果处理相同：200 提示已提交并关闭页面，其他提示服务器的错误说明
     */
    private class WithdrawSubscriber<T extends BaseBean> extends rx.Subscriber<T> {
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
        public void onNext(T bean) {
            // Bounding T by BaseBean lets this one handler read getStatus and getError_desc from
            // both BaseBean and PayBean replies.
            if (bean.getStatus() == 200) {
                ToastUtils.show(view, R.string.withdraw_submitted);
                // close runs only on status 200, so after a rejected withdrawal the screen stays
                // open for another attempt.
                view.close();
            } else {
                ToastUtils.show(view, bean.getError_desc());
            }
        }
    }
}
