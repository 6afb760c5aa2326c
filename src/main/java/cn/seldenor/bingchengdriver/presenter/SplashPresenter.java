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
        disposables.a(ApiManager.getInstance().getUserInfo((Integer) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""))
                .a(new RequestHeaderInterceptor(view.getApplicationContext())).a(new RxSubscribers.SimpleSubscriber<UserEntry>() {
                    @Override
                    public void a(UserEntry entry) {
                        if (entry.getStatus() == 200) {
                            view.saveUser(entry.getData());
                        }
                    }

                    @Override
                    public void a(Throwable e) {
                        view.onError();
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void a() {
                        view.onSucceed();
                    }
                }));
    }

    public void getConfig() {
        disposables.a(ApiManager.getInstance().getConfig().a(new RequestHeaderInterceptor(view.getApplicationContext())).a(new RxSubscribers.SimpleSubscriber<ConfigBean>() {
            @Override
            public void a(ConfigBean bean) {
                if (bean.getStatus() == 200) {
                    view.saveConfig(bean.getData());
                }
            }

            @Override
            public void a(Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }

            @Override
            public void a() {

            }
        }));
    }

    public void checkUpdate(int code) {
        disposables.a(ApiManager.getInstance().checkUpdate(1, 1, code)
                .a(new RequestHeaderInterceptor(view.getApplicationContext()))
                .a(new RxSubscribers.SimpleSubscriber<UpdateInfoBean>() {
                    @Override
                    public void a(UpdateInfoBean bean) {
                        if (bean.getStatus() == 200) {
                            view.showUpdateDialog(bean.getData());
                        } else if (bean.getStatus() == 53) {
                            view.proceed();
                        }
                    }

                    @Override
                    public void a(Throwable e) {
                        view.onError();
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void a() {
                        view.onSucceed();
                    }
                }));
    }

    public void getServiceType() {
        disposables.a(ApiManager.getInstance().getServiceTypeId((Integer) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""))
                .a(new RequestHeaderInterceptor(view.getApplicationContext()))
                .a(new RxSubscribers.SimpleSubscriber<ServiceTypeIdBean>() {
                    @Override
                    public void a(ServiceTypeIdBean serviceTypeIdBean) {
                        if (serviceTypeIdBean.getStatus() == 200) {
                            view.jumpToMain(serviceTypeIdBean.getData().getServiceID());
                        }
                    }

                    @Override
                    public void a(Throwable e) {
                        view.onError();
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void a() {
                        view.onSucceed();
                    }
                }));
    }

    public void getAd() {
        disposables.a(ApiManager.getInstance().getTopromote((Integer) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""))
                .a(new RequestHeaderInterceptor(view.getApplicationContext()))
                .a(new RxSubscribers.SimpleSubscriber<TopromoteBean>() {
                    @Override
                    public void a() {
                        view.onSucceed();
                    }

                    @Override
                    public void a(Throwable e) {
                        view.onError();
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void a(TopromoteBean bean) {
                        if (bean.getStatus() == 200) {
                            view.saveTopPromote(bean.getData().getAd_data());
                        } else if (bean.getStatus() == 132) {
                            view.clearTopPromote();
                        }
                    }
                }));
    }
}
