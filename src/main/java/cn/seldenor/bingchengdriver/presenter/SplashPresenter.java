/*
 * Issues the startup requests for the splash screen: user info, client config, the update check,
 * the service type and promotion content. Each method builds an ApiManager request, usually keyed
 * by the uid and token stored in SpUtils, routes it through RequestHeaderInterceptor and adds the
 * subscription to disposables. The presenter never chains one call into another, so SplashActivity
 * decides the order. Each result reaches the activity only when the response status matches a code
 * that the method handles.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.ui.activity.SplashActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.ConfigBean;
import cn.seldenor.ezcx.client.apublic.model.entity.ServiceTypeIdBean;
import cn.seldenor.ezcx.client.apublic.model.entity.TopromoteBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UpdateInfoBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class SplashPresenter extends BasePresenter<SplashActivity> {

    public void getUserInfo() {
        // When nothing is stored, uid falls back to 0 and token to "", and the request is still
        // sent with those values.
        disposables.add(ApiManager.getInstance().getUserInfo((Integer) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""))
                .compose(new RequestHeaderInterceptor(view.getApplicationContext())).subscribe(new RxSubscribers.SimpleSubscriber<UserEntry>() {
                    @Override
                    public void onNext(UserEntry entry) {
                        // Only status 200 saves the user, and any other status still ends in
                        // onSucceed on completion, so the activity cannot rely on saveUser having
                        // run.
                        if (entry.getStatus() == 200) {
                            view.saveUser(entry.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError();
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onCompleted() {
                        view.onSucceed();
                    }
                }));
    }

    /**
     * The config request carries no uid or token. Errors are only logged and completion does
     * nothing, so this call never triggers onError or onSucceed on the activity.
     */
    public void getConfig() {
        disposables.add(ApiManager.getInstance().getConfig().compose(new RequestHeaderInterceptor(view.getApplicationContext())).subscribe(new RxSubscribers.SimpleSubscriber<ConfigBean>() {
            @Override
            public void onNext(ConfigBean bean) {
                if (bean.getStatus() == 200) {
                    view.saveConfig(bean.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    /**
     * The caller's code is passed as the third argument, and the first two arguments are fixed.
     */
    public void checkUpdate(int code) {
        disposables.add(ApiManager.getInstance().checkUpdate(1, 1, code)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new RxSubscribers.SimpleSubscriber<UpdateInfoBean>() {
                    @Override
                    public void onNext(UpdateInfoBean bean) {
                        // Status 200 opens the update dialog with the update data, and status 53
                        // calls proceed. Any other status does neither, which leaves the activity
                        // with only the onSucceed from completion.
                        if (bean.getStatus() == 200) {
                            view.showUpdateDialog(bean.getData());
                        } else if (bean.getStatus() == 53) {
                            view.proceed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError();
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onCompleted() {
                        view.onSucceed();
                    }
                }));
    }

    public void getServiceType() {
        disposables.add(ApiManager.getInstance().getServiceTypeId((Integer) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""))
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new RxSubscribers.SimpleSubscriber<ServiceTypeIdBean>() {
                    @Override
                    public void onNext(ServiceTypeIdBean serviceTypeIdBean) {
                        if (serviceTypeIdBean.getStatus() == 200) {
                            // Only the service ID is taken from the response data and passed on
                            // when opening the main screen.
                            view.jumpToMain(serviceTypeIdBean.getData().getServiceID());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError();
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onCompleted() {
                        view.onSucceed();
                    }
                }));
    }

    public void getAd() {
        disposables.add(ApiManager.getInstance().getTopromote((Integer) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""))
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new RxSubscribers.SimpleSubscriber<TopromoteBean>() {
                    // Rx delivers onNext before onCompleted whatever the order of declaration
                    // here, so the promotion is saved or cleared before onSucceed runs.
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
                    public void onNext(TopromoteBean bean) {
                        // Status 200 stores the ad_data list and status 132 clears any stored
                        // promotion. Every other status leaves the stored promotion as it was.
                        if (bean.getStatus() == 200) {
                            view.saveTopPromote(bean.getData().getAd_data());
                        } else if (bean.getStatus() == 132) {
                            view.clearTopPromote();
                        }
                    }
                }));
    }
}
