/*
 * Drives the phone-number login screen. Each public method checks its inputs locally, and on the
 * first failed check it shows a toast and stops. Otherwise it shows loading and sends one
 * ApiManager request, wrapped by RequestHeaderInterceptor, whose subscription is added to the
 * inherited disposables collection. Results go back to the NewLogin3Aty held in view: onNext picks
 * a screen callback from the response status, then the stream's end calls onSucceed or onError.
 * The service-type lookup reads user id and token from SpUtils under "uid" and "token".
 */
package cn.seldenor.bingchengdriver.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.ui.activity.NewLogin3Aty;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.ServiceTypeIdBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.DeviceInfoUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;

import java.util.Map;

/**
 * Holds no state of its own; view and disposables come from BasePresenter, and every method
 * dereferences view, so it must be set before any call.
 */
public class LoginPresenter extends BasePresenter<NewLogin3Aty>{

    /**
     * Empty is tested before length, so "" shows phone_not_empty and a 10-character "1380013800"
     * shows phone_right. Only the character count is tested, not that each character is a digit.
     * type is passed to the server unchanged.
     */
    public void sendVerifyCode(String phone, int type){
        if(TextUtils.isEmpty(phone)){
            ToastUtils.show(view, R.string.phone_not_empty);
        }else if(phone.length() != 11){
            ToastUtils.show(view, R.string.phone_right);
        }else {
            view.showLoading();

            disposables.add(ApiManager.getInstance().sendVerifyCode(phone, type)
                    .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                    .subscribe(new rx.Subscriber<BaseBean>() {
                        // By the RxJava contract a stream ends in onCompleted or onError, not
                        // both, so the view gets at most one of onSucceed and onError per request.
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
                            // 200 starts the resend countdown; any other status sends the user to
                            // the login screen instead, and onSucceed still follows once the
                            // stream completes.
                            if(baseBean.getStatus()==200){
                                view.startCountDown();
                            }else {
                                view.goToLogin();
                            }
                        }
                    }));

        }
    }

    /**
     * The verification code is sent as given, with no blank check here, unlike verifyLogin. Device
     * identifiers are read first so they travel in the same parameter map as the phone and code.
     */
    public void loginWithCode(String phone, String code, double latitude, double longitude){
        if(TextUtils.isEmpty(phone)){
            ToastUtils.show(view, R.string.phone_not_empty);
        }else if(phone.length() != 11){
            ToastUtils.show(view, R.string.phone_right);
        }else {

            String macAddress = DeviceInfoUtils.getMacAddress(view);
            String imsi = DeviceInfoUtils.getImsi(view);
            String imei = DeviceInfoUtils.getImei(view);
            String device_id = (String) SpUtils.getValue(view, "DeviceId", "");

            Map<String, Object> param = new ArrayMap<>();
            param.put("mobile_phone", phone);
            param.put("verify_code",code);
            // Location keys are added only when both coordinates are nonzero. With latitude 0 and
            // longitude 116.4, no lat, lon, city_code or adcode is sent at all. City code and
            // adcode come from SpUtils, defaulting to "".
            if (latitude != 0 && longitude != 0) {
                param.put("lat", latitude);
                param.put("lon", longitude);
                param.put("city_code", (String) SpUtils.getValue(view.getApplicationContext(), "citycode", ""));
                param.put("adcode",  (String) SpUtils.getValue(view.getApplicationContext(), "adcode", ""));
            }
            param.put("platform", "android");
            param.put("device_id", device_id);
            param.put("is_driver", 0);
            param.put("login_mac", macAddress);
            param.put("login_imsi", imsi);
            param.put("login_imei", imei);
            // hardwarestring carries the same MAC address value as login_mac.
            param.put("hardwarestring", macAddress);

            view.showLoading();
            disposables.add(ApiManager.getInstance().login(param)
                    .compose(new RequestHeaderInterceptor(view))
                    .subscribe(new rx.Subscriber<UserEntry>() {
                        @Override
                        public void onCompleted() {
                            view.onSucceed();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            view.onError();
                        }

                        @Override
                        public void onNext(UserEntry userEntry) {
                            // Only 200, 112 and 113 lead to a callback; any other status does
                            // nothing in onNext, leaving the view with just the onSucceed call on
                            // completion.
                            if (userEntry.getStatus() == 200) {
                                view.onLoginSuccess(userEntry);
                            } else if (userEntry.getStatus() == 112 || userEntry.getStatus() == 113) {
                                view.showValidationFailed();
                            }
                        }
                    }));
        }
    }

    /**
     * No input checks and no showLoading call here. The request sends the stored uid (default 0)
     * and token (default ""), and on status 200 the service id from the response data goes to
     * onServiceTypeSelected.
     */
    public void loadServiceTypeId(){
        disposables.add(ApiManager.getInstance().getServiceTypeId((int) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String)SpUtils.getValue(view.getApplicationContext(), "token", ""))
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new rx.Subscriber<ServiceTypeIdBean>() {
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
                    public void onNext(ServiceTypeIdBean serviceTypeIdBean) {
                        if(serviceTypeIdBean.getStatus() == 200){
                            view.onServiceTypeSelected(serviceTypeIdBean.getData().getServiceID());
                        }
                    }
                }));
    }

    /**
     * After the phone checks, a blank verifyCode shows please_input_verification_code. nextStep is
     * not sent to the server; it is only handed to goToNewLogin4 when the reply status is 200.
     * Statuses 112 and 113 call showValidationFailed, and others get no onNext callback.
     */
    public void verifyLogin(String username, String verifyCode, int type, String nextStep){

        if (TextUtils.isEmpty(username)) {
            ToastUtils.show(view, R.string.phone_not_empty);
        } else if (username.length() != 11) {
            ToastUtils.show(view, R.string.phone_right);
        } else if(StringUtils.isBlank(verifyCode)){
            ToastUtils.show(view, R.string.please_input_verification_code);
        } else {

            view.showLoading();
            disposables.add(ApiManager.getInstance().checkVerifyCode(username, verifyCode, type)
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
                            if (baseBean.getStatus() == 200) {
                                view.goToNewLogin4(nextStep);
                            } else if (baseBean.getStatus() == 112 || baseBean.getStatus() == 113) {
                                view.showValidationFailed();
                            }
                        }
                    }));
        }
    }

}
