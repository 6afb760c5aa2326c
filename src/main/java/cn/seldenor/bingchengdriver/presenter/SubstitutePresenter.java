package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.substitutedriving.api.SubstituteDrivingApi;
import cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.AcceptorderBean;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.CertificationstatusBean;
import cn.seldenor.ezcx.client.apublic.model.entity.OrderModeBean;
import cn.seldenor.ezcx.client.apublic.model.entity.PassengerListBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UnderwayStrokeBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UnreadMsgCountBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class SubstitutePresenter extends BasePresenter<SubstituteActivity> {

    public void getUserInfo() {
        disposables.a(ApiManager.getInstance().getUserInfo((Integer) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""))
                .a(new RequestHeaderInterceptor(view.getApplicationContext())).a(new RxSubscribers.SimpleSubscriber<UserEntry>() {
                    @Override
                    public void a(UserEntry entry) {
                        if (entry.getStatus() == 200) {
                            view.onUserInfoLoaded(entry.getData());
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

    public void getUnderwayStroke() {
        disposables.a(ApiManager.getInstance().getUnderwayStroke((Integer) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""))
                .a(new RequestHeaderInterceptor(view.getApplicationContext())).a(new RxSubscribers.SimpleSubscriber<UnderwayStrokeBean>() {
                    @Override
                    public void a(UnderwayStrokeBean bean) {
                        if (bean.getStatus() == 200) {
                            view.onUnderwayStrokeLoaded(bean.getData());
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

    public void getAcceptOrder(int mode) {
        String adcode = (String) SpUtils.getValue(view.getApplicationContext(), "adcode", "");
        disposables.a(ApiManager.getInstance().acceptOrder((Integer) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""), mode, 4, adcode)
                .a(new RequestHeaderInterceptor(view.getApplicationContext()))
                .a(new RxSubscribers.SimpleSubscriber<AcceptorderBean>() {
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
                    public void a(AcceptorderBean bean) {
                        if (bean.getStatus() == 200) {
                            view.onWorkStatusChanged(bean.getData().getCar_status());
                        }
                    }
                }));
    }

    public void getUnreadMsgCount() {
        disposables.a(ApiManager.getInstance().getUnreadMsgCount((Integer) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""))
                .a(new RequestHeaderInterceptor(view.getApplicationContext()))
                .a(new RxSubscribers.SimpleSubscriber<UnreadMsgCountBean>() {
                    @Override
                    public void a(UnreadMsgCountBean bean) {
                        if (bean.getStatus() == 200) {
                            view.updateUnreadCount((bean.getData()).getUnread());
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

    public void getOrderMode(int orderType, final int redirect) {
        disposables.a(ApiManager.getInstance().getOrderMode(
                (Integer) SpUtils.getValue(view, "uid", 0),
                (String) SpUtils.getValue(view, "token", ""),
                orderType)
                .a(new RequestHeaderInterceptor(view.getApplicationContext()))
                .a(new RxSubscribers.SimpleSubscriber<OrderModeBean>() {
                    @Override
                    public void a(OrderModeBean bean) {
                        if (bean.getStatus() == 200) {
                            OrderModeBean.DataBean data = bean.getData();
                            SpUtils.putValue(view.getApplicationContext(), "morderType", data.getOrder_type());
                            SpUtils.putValue(view.getApplicationContext(), "mtype", data.getType());
                            SpUtils.putValue(view.getApplicationContext(), "morderstarttime", data.getStart_time());
                            SpUtils.putValue(view.getApplicationContext(), "morderendtime", data.getEnd_time());
                            if (redirect == 0) {
                                getAcceptOrder(1);
                            } else {
                                view.showOrderReceivingMode();
                            }
                        }
                    }

                    @Override
                    public void a(Throwable e) {
                        view.onError();
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void a() {
                        view.hideLoading();
                    }
                })
        );
    }

    public void getPassengerList(final int strokeId) {
        disposables.a(SubstituteDrivingApi.getInstance().getStrokeDetails((int) SpUtils.getValue(
                view, "uid", 0),
                (String) SpUtils.getValue(view, "token", ""),
                strokeId)
                .a(new RequestHeaderInterceptor(view.getApplicationContext()))
                .a(new RxSubscribers.SimpleSubscriber<PassengerListBean>() {
                    @Override
                    public void a(PassengerListBean bean) {
                        if (bean.getStatus() == 200) {
                            view.handleOrderList(strokeId, bean.getData().getOrders());
                        } else {
                            ToastUtils.show(
                                    view.getApplicationContext(),
                                    bean.getError_desc());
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
                })
        );
    }

    public void getCertificationStatus() {
        disposables.a(ApiManager.getInstance().getCertificationStatus(
                (Integer) SpUtils.getValue(view.getApplicationContext(), "uid", 0),
                (String) SpUtils.getValue(view.getApplicationContext(), "token", ""),
                "")
                .a(new RequestHeaderInterceptor(view.getApplicationContext()))
                .a(new RxSubscribers.SimpleSubscriber<CertificationstatusBean>() {
                    @Override
                    public void a(CertificationstatusBean bean) {
                        if (bean.getStatus() == 200) {
                            view.onCertifyStatus(bean.getData());
                        }
                    }

                    @Override
                    public void a(Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void a() {

                    }
                })
        );
    }

    public void logout() {
        disposables.a(ApiManager.getInstance().updateStatus((Integer) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""))
                .a(new RequestHeaderInterceptor(view.getApplicationContext()))
                .a(new RxSubscribers.SimpleSubscriber<BaseBean>() {
                    @Override
                    public void a(BaseBean bean) {
                        if (bean.getStatus() == 200 || bean.getStatus() == 103) {
                            view.finishWithAnimation();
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
}
