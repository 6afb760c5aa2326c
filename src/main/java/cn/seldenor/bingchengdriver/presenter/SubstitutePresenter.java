/*
 * Supports the substitute-driving main screen with requests for user info, the trip in progress,
 * work status, unread messages, order mode, the passengers of a trip, certification status, and
 * logout through updateStatus. Each method reads the uid and token from SpUtils, routes the
 * request through RequestHeaderInterceptor, adds the subscription to disposables and reports to
 * SubstituteActivity. getOrderMode is the only method that chains into another. It stores the
 * order-mode settings in SpUtils and then either calls updateCarStatus(1) or asks the view to show
 * the receiving-mode screen.
 */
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
        disposables.add(ApiManager.getInstance().getUserInfo((Integer) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""))
                .compose(new RequestHeaderInterceptor(view.getApplicationContext())).subscribe(new RxSubscribers.SimpleSubscriber<UserEntry>() {
                    @Override
                    public void onNext(UserEntry entry) {
                        if (entry.getStatus() == 200) {
                            view.onUserInfoLoaded(entry.getData());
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
     * Reports the trip in progress to the view on status 200. Other statuses give only the
     * completion callback.
     */
    public void getUnderwayStroke() {
        disposables.add(ApiManager.getInstance().getUnderwayStroke((Integer) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""))
                .compose(new RequestHeaderInterceptor(view.getApplicationContext())).subscribe(new RxSubscribers.SimpleSubscriber<UnderwayStrokeBean>() {
                    @Override
                    public void onNext(UnderwayStrokeBean bean) {
                        if (bean.getStatus() == 200) {
                            view.onUnderwayStrokeLoaded(bean.getData());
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

    public void updateCarStatus(int mode) {
        // When no adcode is stored, "" is sent in its place.
        String adcode = (String) SpUtils.getValue(view.getApplicationContext(), "adcode", "");
        // The mode is the first caller-supplied value, and the fourth argument is the fixed 4.
        disposables.add(ApiManager.getInstance().acceptOrder((Integer) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""), mode, 4, adcode)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new RxSubscribers.SimpleSubscriber<AcceptorderBean>() {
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
                    public void onNext(AcceptorderBean bean) {
                        if (bean.getStatus() == 200) {
                            // The view receives the car_status returned by the server, not the
                            // mode that was requested, so the screen shows the server's state.
                            view.onWorkStatusChanged(bean.getData().getCar_status());
                        }
                    }
                }));
    }

    public void getUnreadMsgCount() {
        disposables.add(ApiManager.getInstance().getUnreadMsgCount((Integer) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""))
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new RxSubscribers.SimpleSubscriber<UnreadMsgCountBean>() {
                    @Override
                    public void onNext(UnreadMsgCountBean bean) {
                        if (bean.getStatus() == 200) {
                            // Only the unread count is taken from the response data.
                            view.updateUnreadCount((bean.getData()).getUnread());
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
     * orderType is forwarded to the server. redirect only chooses what happens after a 200
     * response.
     */
    public void getOrderMode(int orderType, final int redirect) {
        disposables.add(ApiManager.getInstance().getOrderMode(
                (Integer) SpUtils.getValue(view, "uid", 0),
                (String) SpUtils.getValue(view, "token", ""),
                orderType)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new RxSubscribers.SimpleSubscriber<OrderModeBean>() {
                    @Override
                    public void onNext(OrderModeBean bean) {
                        if (bean.getStatus() == 200) {
                            OrderModeBean.DataBean data = bean.getData();
                            // All four order-mode values are written before the branch below, so
                            // the follow-up request or screen can already see them.
                            SpUtils.putValue(view.getApplicationContext(), "morderType", data.getOrder_type());
                            SpUtils.putValue(view.getApplicationContext(), "mtype", data.getType());
                            SpUtils.putValue(view.getApplicationContext(), "morderstarttime", data.getStart_time());
                            SpUtils.putValue(view.getApplicationContext(), "morderendtime", data.getEnd_time());
                            // A redirect of 0 starts a second request, acceptOrder with mode 1,
                            // and any other value opens the receiving-mode screen instead.
                            if (redirect == 0) {
                                updateCarStatus(1);
                            } else {
                                view.showOrderReceivingMode();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError();
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onCompleted() {
                        // On completion this method calls hideLoading instead of onSucceed. On the
                        // redirect-0 path, the chained updateCarStatus later sends its own
                        // onSucceed.
                        view.hideLoading();
                    }
                })
        );
    }

    /**
     * The trip details come from SubstituteDrivingApi, not ApiManager, and the stored uid is
     * unboxed with an (int) cast.
     */
    public void getPassengerList(final int strokeId) {
        disposables.add(SubstituteDrivingApi.getInstance().getStrokeDetails((int) SpUtils.getValue(
                view, "uid", 0),
                (String) SpUtils.getValue(view, "token", ""),
                strokeId)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new RxSubscribers.SimpleSubscriber<PassengerListBean>() {
                    @Override
                    public void onNext(PassengerListBean bean) {
                        if (bean.getStatus() == 200) {
                            // strokeId is captured by the closure, so the view can match the
                            // returned orders to the trip it asked for.
                            view.handleOrderList(strokeId, bean.getData().getOrders());
                        } else {
                            // Unlike the other requests here, a status other than 200 is not
                            // silently dropped: the server's error_desc is shown as a toast.
                            ToastUtils.show(
                                    view.getApplicationContext(),
                                    bean.getError_desc());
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
                })
        );
    }

    public void getCertificationStatus() {
        // The third argument is sent as "". Errors are only logged and completion does nothing, so
        // the view gets no onError or onSucceed from this call.
        disposables.add(ApiManager.getInstance().getCertificationStatus(
                (Integer) SpUtils.getValue(view.getApplicationContext(), "uid", 0),
                (String) SpUtils.getValue(view.getApplicationContext(), "token", ""),
                "")
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new RxSubscribers.SimpleSubscriber<CertificationstatusBean>() {
                    @Override
                    public void onNext(CertificationstatusBean bean) {
                        if (bean.getStatus() == 200) {
                            view.onCertifyStatus(bean.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onCompleted() {

                    }
                })
        );
    }

    public void logout() {
        disposables.add(ApiManager.getInstance().updateStatus((Integer) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""))
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new RxSubscribers.SimpleSubscriber<BaseBean>() {
                    @Override
                    public void onNext(BaseBean bean) {
                        // Either 200 or 103 closes the screen with its animation. Any other
                        // status, or an error that is only logged, leaves the screen open.
                        if (bean.getStatus() == 200 || bean.getStatus() == 103) {
                            view.finishWithAnimation();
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
}
