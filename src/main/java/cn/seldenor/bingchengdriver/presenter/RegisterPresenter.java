/*
 * Handles registration, password change and password reset for NewLogin4Aty, plus the same
 * service-type lookup the login presenter has. Each of the three write methods validates fields in
 * a fixed order and toasts the first failure. Otherwise it shows loading, gathers the stored
 * device id, MAC, IMEI and IMSI with the stored city code and adcode, and sends them in one
 * ApiManager call. A 200 reply passes the returned UserEntry to onLoginSuccess, and each stream's
 * end calls onSucceed or onError.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.ui.activity.NewLogin4Aty;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.ServiceTypeIdBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.DeviceInfoUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;

public class RegisterPresenter extends BasePresenter<NewLogin4Aty> {

    /**
     * Only username and pass are validated, and pass has no length or character-type rule here.
     * verifyCode and invite_code are sent as given.
     */
    public void register(String username, String pass, String verifyCode, String invite_code) {

        if (StringUtils.isBlank(username)) {
            ToastUtils.show(view, R.string.user_not_empty);
        } else if (username.length() != 11) {
            ToastUtils.show(view, R.string.phone_right);
        } else if (StringUtils.isBlank(pass)) {
            ToastUtils.show(view, R.string.pass_not_empty);
        } else {

            view.showLoading();

            // The device id comes from SpUtils under "DeviceId", defaulting to "".
            final String device_id = (String) SpUtils.getValue(view, "DeviceId", "");
            String macAddress = DeviceInfoUtils.getMacAddress(view.getApplicationContext());
            String imei = DeviceInfoUtils.getImei(view.getApplicationContext());
            String imsi = DeviceInfoUtils.getImsi(view.getApplicationContext());
            String city_code = (String) SpUtils.getValue(view.getApplicationContext(), "citycode", "");
            String adcode = (String) SpUtils.getValue(view.getApplicationContext(), "adcode", "");

            disposables.add(ApiManager.getInstance()
                    .register(username, pass, verifyCode, invite_code, device_id, macAddress, imsi, imei, city_code, adcode)
                    .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                    .subscribe(new rx.Subscriber<UserEntry>() {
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
                        public void onNext(UserEntry userEntry) {
                            // Any status other than 200 leaves onNext silent; the view then only
                            // gets onSucceed on completion.
                            if (userEntry.getStatus() == 200) {
                                view.onLoginSuccess(userEntry);
                            }
                        }
                    }));
        }
    }

    /**
     * Same flow as LoginPresenter.loadServiceTypeId: the stored uid (default 0) and token (default
     * "") are sent without a loading indicator. On status 200 the service id goes to
     * onServiceTypeSelected.
     */
    public void loadServiceTypeId() {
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
                        if (serviceTypeIdBean.getStatus() == 200) {
                            view.onServiceTypeSelected(serviceTypeIdBean.getData().getServiceID());
                        }
                    }
                }));
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast is shown. The password
     * must be 8 to 16 characters: 8 and 16 pass, 7 and 17 are rejected. It must also pass
     * hasMixedCharTypes. confirmPassword is only checked for blank, and both values are sent.
     */
    public void changePassword(String username, String verify_code, String password, String confirmPassword) {

        if (StringUtils.isBlank(username)) {
            ToastUtils.show(view, R.string.user_not_empty);
        } else if (username.length() != 11) {
            ToastUtils.show(view, R.string.phone_right);
        } else if (StringUtils.isBlank(password)) {
            ToastUtils.show(view, R.string.newpass_not_empty);
        } else if (password.length() < 8 || password.length() > 16) {
            ToastUtils.show(view, R.string.psw_right);
        } else if (!StringUtils.hasMixedCharTypes(password)) {
            ToastUtils.show(view, R.string.psw_right2);
        } else if (StringUtils.isBlank(confirmPassword)) {
            ToastUtils.show(view, R.string.newpass_not_empty);
        } else if (StringUtils.isBlank(verify_code)) {
            ToastUtils.show(view, R.string.yzm_not_empty);
        } else {

            view.showLoading();
            final String device_id = (String) SpUtils.getValue(view, "DeviceId", "");
            String macAddress = DeviceInfoUtils.getMacAddress(view.getApplicationContext());
            String imei = DeviceInfoUtils.getImei(view.getApplicationContext());
            String imsi = DeviceInfoUtils.getImsi(view.getApplicationContext());
            // Latitude and longitude are read from SpUtils as strings under "lat" and "lon",
            // defaulting to "", rather than passed in as in loginWithCode. So a missing location
            // is sent as empty strings, not left out.
            disposables.add(ApiManager.getInstance().changePassword(username, verify_code, password, confirmPassword, (String) SpUtils.getValue(view.getApplicationContext(), "lat", ""), (String) SpUtils.getValue(view.getApplicationContext(), "lon", ""), device_id, macAddress, imsi, imei, (String) SpUtils.getValue(view.getApplicationContext(), "citycode", ""), (String) SpUtils.getValue(view.getApplicationContext(), "adcode", ""))
                    .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                    .subscribe(new rx.Subscriber<UserEntry>() {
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
                        public void onNext(UserEntry userEntry) {
                            // A successful change logs the user in directly through
                            // onLoginSuccess. Statuses 112 and 113 call goToNewLogin3, and other
                            // statuses get no onNext callback.
                            if (userEntry.getStatus() == 200) {
                                view.onLoginSuccess(userEntry);
                            } else if (userEntry.getStatus() == 112 || userEntry.getStatus() == 113) {

                                view.goToNewLogin3();
                            }
                        }
                    }));
        }
    }

    /**
     * Uses the same check order and password rules as changePassword, 8 to 16 characters plus
     * hasMixedCharTypes, but takes no confirmation field. A 16-character password passes the
     * length check, and a 17-character one shows psw_right.
     */
    public void resetPassword(String username, String verify_code, String password) {

        if (StringUtils.isBlank(username)) {
            ToastUtils.show(view, R.string.user_not_empty);
        } else if (username.length() != 11) {
            ToastUtils.show(view, R.string.phone_right);
        } else if (StringUtils.isBlank(password)) {
            ToastUtils.show(view, R.string.newpass_not_empty);
        } else if (password.length() < 8 || password.length() > 16) {
            ToastUtils.show(view, R.string.psw_right);
        } else if (!StringUtils.hasMixedCharTypes(password)) {
            ToastUtils.show(view, R.string.psw_right2);
        } else if (StringUtils.isBlank(verify_code)) {
            ToastUtils.show(view, R.string.yzm_not_empty);
        } else {

            view.showLoading();
            final String device_id = (String) SpUtils.getValue(view, "DeviceId", "");
            String macAddress = DeviceInfoUtils.getMacAddress(view.getApplicationContext());
            String imei = DeviceInfoUtils.getImei(view.getApplicationContext());
            String imsi = DeviceInfoUtils.getImsi(view.getApplicationContext());
            // Sends the same stored location, device id, MAC, IMSI, IMEI, city code and adcode as
            // changePassword, in the same argument order minus confirmPassword.
            disposables.add(ApiManager.getInstance().resetPassword(username, verify_code, password, (String) SpUtils.getValue(view.getApplicationContext(), "lat", ""), (String) SpUtils.getValue(view.getApplicationContext(), "lon", ""), device_id, macAddress, imsi, imei, (String) SpUtils.getValue(view.getApplicationContext(), "citycode", ""), (String) SpUtils.getValue(view.getApplicationContext(), "adcode", ""))
                    .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                    .subscribe(new rx.Subscriber<UserEntry>() {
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
                        public void onNext(UserEntry userEntry) {
                            // Same outcome mapping as changePassword: 200 goes to onLoginSuccess,
                            // 112 or 113 goes to goToNewLogin3, and any other status is ignored in
                            // onNext.
                            if (userEntry.getStatus() == 200) {
                                view.onLoginSuccess(userEntry);
                            } else if (userEntry.getStatus() == 112 || userEntry.getStatus() == 113) {

                                view.goToNewLogin3();
                            }
                        }
                    }));
        }
    }

}
