/*
 * Validates a driver's vehicle authentication form and, once every check passes, submits it to the
 * server through ApiManager, reporting back to the DriverAuthNext2Aty view. Each of the two submit
 * paths checks fields one at a time and stops at the first failure with a toast, so a request is
 * sent only when all required fields are present. The uid and token stored in SpUtils identify the
 * driver on each request, and RequestHeaderInterceptor is composed onto the call before it is
 * subscribed. A reply with status 200 moves the view on through saveAndNext, while completion and
 * failure are reported through onSucceed and onError.
 */
package cn.seldenor.bingchengdriver.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.ui.activity.DriverAuthNext2Aty;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.listener.DataRequestListener;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.AuthBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;

/**
 * view and disposables are inherited from BasePresenter and are used the same way by both submit
 * methods.
 */
public class DriverAuthPresenter extends BasePresenter<DriverAuthNext2Aty> {

    /**
     * Checks run in a fixed order, so the first missing field in that order decides the message
     * shown. The isUpdate argument only decides whether photos are required. It is not part of the
     * request, while authType is.
     */
    public void submitAuth(int authType, int isUpdate, String licensenumber, String ownerName, String model,
                           long registrationDate, String engineNumber, int certifyId, String drivingPermitPhoto,
                           String commercialPolicyPhoto, String driverQualificationCertificate, String vehicleOperatingLicense, String drivingPermitDeputyPage, String emissions,
                           String vehicleIdentificationNumber) {
        // ownerName must not be null. A name shorter than two characters, such as a single character,
        // is rejected here.
        if (ownerName.length() < 2) {
            // Example: ownerName "A" has length 1, so this message shows and the method returns
            // before model is looked at, and no later field is checked on the same attempt.
            Toast.makeText(view, R.string.ralename_no_num, Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isBlank(model)) {
            ToastUtils.show(view, R.string.selsect_cartype);
            return;
        }
        // A registrationDate of 0 counts as not selected. Any other value, including a negative one,
        // passes.
        if (registrationDate == 0) {
            ToastUtils.show(view, R.string.selsect_no_time);
            return;
        }
        // Engine number, vehicle identification number and emissions are all checked before any
        // photo, so a form missing both the engine number and a photo reports only the engine
        // number.
        if (StringUtils.isBlank(engineNumber)) {
            ToastUtils.show(view, R.string.selsect_engine_number);
            return;
        }
        if (StringUtils.isBlank(vehicleIdentificationNumber)) {
            ToastUtils.show(view, R.string.selsect_vehicle_number);
            return;
        }
        if (StringUtils.isBlank(emissions)) {
            ToastUtils.show(view, R.string.emissions);
            return;
        }
        // Photos are only required for isUpdate 0
        if (isUpdate == 0) {
            // TextUtils.isEmpty rejects only null or a zero-length string. Pictures are checked in
            // the order drivingPermitPhoto, drivingPermitDeputyPage, commercialPolicyPhoto,
            // driverQualificationCertificate, vehicleOperatingLicense, and that order matches the
            // remark5 to remark9 messages.
            if (TextUtils.isEmpty(drivingPermitPhoto)) {
                ToastUtils.show(view, R.string.upload_pictures_remark5);
                return;
            }
            if (TextUtils.isEmpty(drivingPermitDeputyPage)) {
                ToastUtils.show(view, R.string.upload_pictures_remark6);
                return;
            }
            if (TextUtils.isEmpty(commercialPolicyPhoto)) {
                ToastUtils.show(view, R.string.upload_pictures_remark7);
                return;
            }
            if (TextUtils.isEmpty(driverQualificationCertificate)) {
                ToastUtils.show(view, R.string.upload_pictures_remark8);
                return;
            }
            if (TextUtils.isEmpty(vehicleOperatingLicense)) {
                ToastUtils.show(view, R.string.upload_pictures_remark9);
                return;
            }
        }
        // Loading is shown only after every check has passed, so none of the early returns above
        // leaves a loading state behind.
        view.showLoading();
        // uid defaults to 0 and token to "" when nothing is stored, and the casts expect SpUtils
        // to return an Integer and a String for these keys. Example: with isUpdate 1 and all five
        // photo strings empty, the photo block is skipped and the empty strings go into the
        // request as they are.
        disposables.add(ApiManager.getInstance().submitCarAuth(authType, (int) SpUtils.getValue(view, "uid", 0), (String) SpUtils.getValue(view, "token", ""),
                licensenumber, ownerName, model, registrationDate, engineNumber, certifyId, drivingPermitPhoto, commercialPolicyPhoto, driverQualificationCertificate, vehicleOperatingLicense, drivingPermitDeputyPage, emissions, vehicleIdentificationNumber)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new DataRequestListener<AuthBean>() {
                    @Override
                    public void onCompleted() {
                        // onSucceed does not depend on the reply status, and only saveAndNext
                        // below is gated on 200.
                        view.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Besides view.onError, the failure is only printed.
                        view.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(AuthBean data) {
                        // A reply with any status other than 200 is dropped without a message, and
                        // saveAndNext is not called.
                        if (data.getStatus() == 200) {
                            view.saveAndNext();
                        }
                    }
                }));
    }

    /**
     * Runs the same checks as submitAuth, but the five photos are always required and certifyId is
     * not taken. citycode and adcode are read from SpUtils and sent with the request.
     */
    public void submitAuthWithCompany(String licensenumber, String ownerName, String model,
                                      long registrationDate, String engineNumber, String drivingPermitPhoto,
                                      String commercialPolicyPhoto, String driverQualificationCertificate, String vehicleOperatingLicense, String drivingPermitDeputyPage, String emissions,
                                      String vehicleIdentificationNumber, int serviceType, String taxi_company, String card_ser_num, String card_fdz,String taxi_company_pic) {
        if (ownerName.length() < 2) {
            Toast.makeText(view, R.string.ralename_no_num, Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isBlank(model)) {
            ToastUtils.show(view, R.string.selsect_cartype);
            return;
        }
        if (registrationDate == 0) {
            ToastUtils.show(view, R.string.selsect_no_time);
            return;
        }
        if (StringUtils.isBlank(engineNumber)) {
            ToastUtils.show(view, R.string.selsect_engine_number);
            return;
        }
        if (StringUtils.isBlank(vehicleIdentificationNumber)) {
            ToastUtils.show(view, R.string.selsect_vehicle_number);
            return;
        }
        if (StringUtils.isBlank(emissions)) {
            ToastUtils.show(view, R.string.emissions);
            return;
        }
        // There is no isUpdate switch here, so a form without any of the five photos never reaches
        // the request.
        if (TextUtils.isEmpty(drivingPermitPhoto)) {
            ToastUtils.show(view, R.string.upload_pictures_remark5);
            return;
        }
        if (TextUtils.isEmpty(drivingPermitDeputyPage)) {
            ToastUtils.show(view, R.string.upload_pictures_remark6);
            return;
        }
        if (TextUtils.isEmpty(commercialPolicyPhoto)) {
            ToastUtils.show(view, R.string.upload_pictures_remark7);
            return;
        }
        if (TextUtils.isEmpty(driverQualificationCertificate)) {
            ToastUtils.show(view, R.string.upload_pictures_remark8);
            return;
        }
        if (TextUtils.isEmpty(vehicleOperatingLicense)) {
            ToastUtils.show(view, R.string.upload_pictures_remark9);
            return;
        }
        // Service type 12 also needs the taxi company and service card details
        if (serviceType == 12) {
            // For any other service type these four fields go unchecked and are sent as given.
            if (StringUtils.isBlank(taxi_company)) {
                ToastUtils.show(view, R.string.Please_fill_in_your_taxi_company);
                return;
            }
            if (StringUtils.isBlank(card_ser_num)) {
                ToastUtils.show(view, R.string.please_input_mount_guard_card_number);
                return;
            }
            // card_fdz and taxi_company_pic are checked with TextUtils.isEmpty, while taxi_company
            // and card_ser_num above use StringUtils.isBlank.
            if (TextUtils.isEmpty(card_fdz)) {
                ToastUtils.show(view, R.string.Taxi_driver_service_supervision_card);
                return;
            }
            if (TextUtils.isEmpty(taxi_company_pic)) {
                ToastUtils.show(view, R.string.Please_upload_clear_positive_group_photo);
                return;
            }
        }
        view.showLoading();
        // citycode and adcode fall back to "" when unset, whereas HeatmapPresenter falls back to
        // "0". No authType or certifyId is sent, but serviceType and the four taxi fields are
        // always sent, checked or not.
        disposables.add(ApiManager.getInstance().submitCarAuthWithCompany((int) SpUtils.getValue(view, "uid", 0), (String) SpUtils.getValue(view, "token", ""),
                licensenumber, ownerName, model, registrationDate, engineNumber, (String) SpUtils.getValue(view, "citycode", ""), (String) SpUtils.getValue(view, "adcode", ""), drivingPermitPhoto, commercialPolicyPhoto, driverQualificationCertificate, vehicleOperatingLicense, drivingPermitDeputyPage, emissions, vehicleIdentificationNumber, serviceType, taxi_company, card_ser_num, card_fdz,taxi_company_pic)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new DataRequestListener<AuthBean>() {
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
                    public void onNext(AuthBean data) {
                        // As in submitAuth, only status 200 leads to saveAndNext.
                        if (data.getStatus() == 200) {
                            view.saveAndNext();
                        }
                    }
                }));
    }
}
