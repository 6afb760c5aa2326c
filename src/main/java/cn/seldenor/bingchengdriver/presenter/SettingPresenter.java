/*
 * Handles logout and the update check for SettingActivity. Each shows loading, sends the request
 * through RequestHeaderInterceptor, and reports onSucceed or onError when the stream ends. Only
 * specific statuses trigger further view actions.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.ui.activity.SettingActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UpdateInfoBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;

public class SettingPresenter extends BasePresenter<SettingActivity> {

    /**
     * logout
     */
    public void logout() {
        view.showLoading();
        // The logout request carries the stored uid and token, which default to 0 and "".
        rx.Observable<BaseBean> logout = ApiManager.getInstance().requestLogout((int) SpUtils.getValue(view, "uid", 0), (String) SpUtils.getValue(view, "token", ""));
        disposables.add(logout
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
                        // signOut runs only on status 200; other statuses end with onSucceed and
                        // the user still signed in.
                        if(baseBean.getStatus() ==200){
                            view.signOut();
                        }

                    }
                }));

    }

    /**
     * checks for an application update
     * @param versionCode client version code
     */
    public void updateInfo(int versionCode) {
        view.showLoading();
        // The two leading arguments are fixed values sent with every check, followed by the
        // client's version code.
        rx.Observable<UpdateInfoBean> updateInfoBeanObservable = ApiManager.getInstance().checkUpdate(1, 1, versionCode);
        disposables.add(updateInfoBeanObservable
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new rx.Subscriber<UpdateInfoBean>() {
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
                    public void onNext(UpdateInfoBean detectionVersionBean) {
                        // Status 200 opens the update dialog with the returned data; any status
                        // other than 200 or 53 shows nothing.
                        if (detectionVersionBean.getStatus() == 200) {
                            //version update information object
                            view.showUpdateDialog(detectionVersionBean.getData());
                        } else if (detectionVersionBean.getStatus() == 53) {
                            // The toast text is the entry at index 53 of the status string array,
                            // so that array needs at least 54 entries.
                            ToastUtils.show(view.getApplicationContext(), view.getApplicationContext().getResources().getStringArray(R.array.status)[detectionVersionBean.getStatus()]);
                        }

                    }
                }));

    }
}
