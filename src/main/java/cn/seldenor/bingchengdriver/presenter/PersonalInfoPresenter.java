/*
 * Sends one edited profile field to the server and hands the returned user data back to
 * PersonalInfoActivity, showing a toast on success.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.ui.activity.PersonalInfoActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;

public class PersonalInfoPresenter extends BasePresenter<PersonalInfoActivity> {
    /**
     * etType and etValue go into the request, while type never reaches the server and is only
     * passed to handleUpdateResult along with the returned data.
     */
    public void updateUserInfo(final int type, final String etType, final String etValue) {
        view.showLoading();
        disposables.add(
                ApiManager.getInstance().updateUserInfo(
                        ((int) SpUtils.getValue(view.getApplicationContext(), "uid", 0)),
                        ((String) SpUtils.getValue(view.getApplicationContext(), "token", "")),
                        etType,etValue)

                        .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                        .subscribe(new Callbacks.ResultCallback<UserEntry>() {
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
                            public void onNext(UserEntry result) {
                                // Only a 200 response shows the success toast and passes the data
                                // on; any other status ends with onSucceed alone.
                                if (result.getStatus() == 200) {
                                    ToastUtils.show(view,R.string.modify_success);
                                    view.handleUpdateResult(type, result.getData());
                                }
                            }
                        }));
    }
}
