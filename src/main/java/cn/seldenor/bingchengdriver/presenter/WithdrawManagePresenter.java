/*
 * Manages withdrawal accounts through three requests that follow one pattern. loadAuthInfo fetches
 * Alipay auth info and passes it to startAlipayAuth. submitAccredit sends the result of an Alipay
 * or WeChat authorization to bind that account. removeAccredit asks the server to unbind one
 * account. Each request shows loading, reads uid and token from SpUtils, passes through
 * RequestHeaderInterceptor and adds its subscription to disposables. Status 200 calls the screen's
 * matching method and any other status toasts error_desc, while onCompleted calls onSucceed and
 * onError calls onError.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.ui.activity.WithdrawManageAty;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.AccreditBean;
import cn.seldenor.ezcx.client.apublic.model.entity.AuthinfoBean;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;

/**
 * 提现账户管理：支付宝授权信息、绑定和解绑支付宝／微信
 */
public class WithdrawManagePresenter extends BasePresenter<WithdrawManageAty> {

    /**
     * 获取支付宝授权信息，拿到后发起支付宝授权
     */
    public void loadAuthInfo() {
        view.showLoading();
        disposables.add(ApiManager.getInstance().getBindAuthInfo((int) SpUtils.getValue(view, "uid", 0), (String) SpUtils.getValue(view, "token", ""))
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new rx.Subscriber<AuthinfoBean>() {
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
                    public void onNext(AuthinfoBean authinfoBean) {
                        if (authinfoBean.getStatus() == 200) {
                            // The auth string is passed on unchanged; what happens with it is up
                            // to startAlipayAuth in the screen.
                            view.startAlipayAuth(authinfoBean.getData().getAuth_info());
                        } else {
                            ToastUtils.show(view, authinfoBean.getError_desc());
                        }
                    }
                }));
    }

    /**
     * 提交授权结果绑定账户：type 为 ali 或 wx，openid 为支付宝用户id或微信openid，token 为授权码或access_token
     */
    public void submitAccredit(final String type, String openid, String token) {
        // type is final because the subscriber reads it in onNext, where it tells onBindSuccess
        // which account was bound. The userid and name passed there come from the server reply,
        // not from the openid sent.
        view.showLoading();
        // Two different tokens go out here: the session token comes from SpUtils, and the token
        // parameter is the authorization token.
        disposables.add(ApiManager.getInstance().bindAccount((int) SpUtils.getValue(view, "uid", 0), (String) SpUtils.getValue(view, "token", ""),
                type, openid, token)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new rx.Subscriber<AccreditBean>() {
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
                    public void onNext(AccreditBean accreditBean) {
                        if (accreditBean.getStatus() == 200) {
                            view.onBindSuccess(type, accreditBean.getData().getUserid(), accreditBean.getData().getName());
                        } else {
                            ToastUtils.show(view, accreditBean.getError_desc());
                        }
                    }
                }));
    }

    /**
     * 解除绑定，服务器解绑成功后再清除本地的授权
     */
    public void removeAccredit(final String type) {
        view.showLoading();
        disposables.add(ApiManager.getInstance().deleteBind((int) SpUtils.getValue(view, "uid", 0), (String) SpUtils.getValue(view, "token", ""), type)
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
                        // unbindAccount runs only after a 200 reply. A failed or rejected request
                        // leaves it uncalled and only shows an error.
                        if (baseBean.getStatus() == 200) {
                            view.unbindAccount(type);
                        } else {
                            ToastUtils.show(view, baseBean.getError_desc());
                        }
                    }
                }));
    }
}
