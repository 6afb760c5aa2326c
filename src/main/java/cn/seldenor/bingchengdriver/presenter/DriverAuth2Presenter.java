/*
 * Submits the driver identity step. Both public methods forward every argument to submit and
 * differ only in the authType they pass: 0 for submitAuth and 1 for submitSpecialAuth. submit
 * shows loading, then sends the fields and the four photo paths with uid and token through
 * RequestHeaderInterceptor, and adds the subscription to disposables. On status 200, onAuthResult
 * receives the returned data; otherwise error_desc is toasted. Nothing is checked here, so callers
 * must pass values that are already validated.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.ui.activity.DriverAuth2Aty;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.AuthBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;

/**
 * 司机认证第一步（身份证、驾驶证）。高速顺风车走 submitAuth，定制出租车（专车）走 submitSpecialAuth。
 * 姓名、证号和照片已由界面检查过。
 */
public class DriverAuth2Presenter extends BasePresenter<DriverAuth2Aty> {

    /**
     * 高速顺风车认证；isUpdate 1 为修改已提交的认证，此时 certifyId 为原认证id
     */
    public void submitAuth(String realName, String licenseNumber, long receiveDate, int isUpdate, int certifyId,
                           String licenseFrontPath, String licenseBackPath, String idCardFrontPath,
                           String idCardBackPath, String cityName, String age, int gender) {
        // The literal 0 is the only difference between this path and submitSpecialAuth. Swapping
        // it with the 1 below would file the driver under the other service.
        submit(0, realName, licenseNumber, receiveDate, isUpdate, certifyId, licenseFrontPath, licenseBackPath,
                idCardFrontPath, idCardBackPath, cityName, age, gender);
    }

    /**
     * 专车（定制出租车）认证，参数同 submitAuth
     */
    public void submitSpecialAuth(String realName, String licenseNumber, long receiveDate, int isUpdate, int certifyId,
                                  String licenseFrontPath, String licenseBackPath, String idCardFrontPath,
                                  String idCardBackPath, String cityName, String age, int gender) {
        submit(1, realName, licenseNumber, receiveDate, isUpdate, certifyId, licenseFrontPath, licenseBackPath,
                idCardFrontPath, idCardBackPath, cityName, age, gender);
    }

    /**
     * The argument order must match submitDriverAuth exactly. Adjacent String paths such as
     * licenseFrontPath and licenseBackPath would still compile if swapped, but the wrong photos
     * would be sent.
     */
    private void submit(int authType, String realName, String licenseNumber, long receiveDate, int isUpdate,
                        int certifyId, String licenseFrontPath, String licenseBackPath, String idCardFrontPath,
                        String idCardBackPath, String cityName, String age, int gender) {
        view.showLoading();
        disposables.add(ApiManager.getInstance().submitDriverAuth(authType, (int) SpUtils.getValue(view, "uid", 0), (String) SpUtils.getValue(view, "token", ""),
                realName, licenseNumber, receiveDate, isUpdate, certifyId, licenseFrontPath, licenseBackPath,
                idCardFrontPath, idCardBackPath, cityName, age, gender)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new rx.Subscriber<AuthBean>() {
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
                        // onCompleted still fires after a non-200 reply, so both the toast and
                        // onSucceed run.
                        if (data.getStatus() == 200) {
                            view.onAuthResult(data.getData());
                        } else {
                            ToastUtils.show(view, data.getError_desc());
                        }
                    }
                }));
    }
}
