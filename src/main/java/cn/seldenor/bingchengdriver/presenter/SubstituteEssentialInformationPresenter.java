/*
 * Validates the substitute-driver application form and submits it. submitEssentialInformation runs
 * its checks in a fixed order. The first check that fails shows a toast and returns before any
 * request is made. Only when every check passes does it show loading and send all fields, with the
 * stored uid and token, through ApiManager. A 200 response passes the returned certification data
 * to the view.
 */
package cn.seldenor.bingchengdriver.presenter;

import android.widget.Toast;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.ui.activity.SubstituteEssentialInformationAty;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.DaijiaInfomationBean;
import cn.seldenor.ezcx.client.apublic.utils.IdCardValidator;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubstituteEssentialInformationPresenter extends BasePresenter<SubstituteEssentialInformationAty> {

    /**
     * The pattern matches one or more characters in the range U+4E00 to U+9FA5, optionally
     * followed by groups that each start with a middle dot U+00B7. For example, "张三" and "张·三"
     * match, while "张·", "张 三" and the empty string fail. The pattern is compiled again on every
     * call.
     */
    public boolean isChineseName(String name) {
        String reg = "^[\\u4e00-\\u9fa5]+(\\u00b7[\\u4e00-\\u9fa5]+)*$";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }

    public void submitEssentialInformation(String name,
                                           String idCardNo,
                                           String nativePlace,
                                           String applyCity,
                                           String licenseNo,
                                           long licenceNoExpire,
                                           String licenseType,
                                           int isRegularTeam,
                                           int isEmployed,
                                           String platform,
                                           String workHistory,
                                           String trips) {
        // The pattern check runs before the length check. An empty name fails the pattern first,
        // while a single character such as "张" passes the pattern and is then rejected by the
        // length check.
        if (!isChineseName(name)) {
            Toast.makeText(view, R.string.ralename_no_chinase, Toast.LENGTH_SHORT).show();
            return;
        } else if (name.length() < 2) {
            Toast.makeText(view, R.string.ralename_no_num, Toast.LENGTH_SHORT).show();
            return;
        } else if (StringUtils.isBlank(idCardNo)) {
            ToastUtils.show(view, R.string.input_idcard);
            return;
        } else if (!IdCardValidator.isValid(idCardNo)) {
            ToastUtils.show(view, R.string.idcard_no_error);
            return;
        } else if (StringUtils.isBlank(nativePlace)) {
            ToastUtils.show(view, R.string.input_native_place);
            return;
        } else if (StringUtils.isBlank(applyCity)) {
            ToastUtils.show(view, R.string.select_apply_city);
            return;
        } else if (StringUtils.isBlank(licenseNo)) {
            ToastUtils.show(view, R.string.enter_your_driver_is_license_number);
            return;
        } else if (licenceNoExpire == 0) {
            ToastUtils.show(view, R.string.enter_your_driver_is_license_number);
            return;
        } else if (StringUtils.isBlank(licenseType)) {
            ToastUtils.show(view, R.string.please_select_the_driving_license_type);
            return;
        } else if (StringUtils.isBlank(platform)) {
            ToastUtils.show(view, R.string.please_select_the_platform_you_have_worked_for);
            return;
        } else if (StringUtils.isBlank(workHistory)) {
            ToastUtils.show(view, R.string.enter_historical_receipt);
            return;
        } else if (StringUtils.isBlank(trips)) {
            ToastUtils.show(view, R.string.each_day_can_be_connected_to_a_single_time);
            return;
        }
        // Loading starts only after every check has passed. isRegularTeam and isEmployed are sent
        // without any check.
        view.showLoading();
        disposables.add(ApiManager.getInstance().submitSubstituteInformation((Integer) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""),
                name, idCardNo, nativePlace, applyCity, licenseNo, licenceNoExpire, licenseType, isRegularTeam, isEmployed, platform, workHistory, trips)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new RxSubscribers.SimpleSubscriber<DaijiaInfomationBean>() {
                    @Override
                    public void onCompleted() {
                        view.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError();
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(DaijiaInfomationBean bean) {
                        // Only status 200 passes the certification data on, and other statuses
                        // still end in onSucceed.
                        if (bean.getStatus() == 200) {
                            view.onCertifyInfoReceived(bean.getData());
                        }
                    }
                }));
    }
}
