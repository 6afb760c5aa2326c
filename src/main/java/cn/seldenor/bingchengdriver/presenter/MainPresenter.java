/*
 * Drives the main driver screen with independent server requests for pending appointments, the
 * trip in progress, user info, certification status, unread message count, order mode, passenger
 * lists and car status, each tied to the stored uid and token. Every request is composed with
 * RequestHeaderInterceptor, added to disposables, and counts as successful only when its reply
 * status is 200, or 200 or 103 in updateStatus. loadOrderMode writes the returned order mode into
 * SpUtils and, for a driver who is not working yet, chains straight into updateCarStatus(1). Apart
 * from that chain, each method runs on its own and waits for no other.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.ui.activity.MainActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.listener.DataRequestListener;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.AcceptorderBean;
import cn.seldenor.ezcx.client.apublic.model.entity.AppointmentBean;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.CertificationstatusBean;
import cn.seldenor.ezcx.client.apublic.model.entity.OrderModeBean;
import cn.seldenor.ezcx.client.apublic.model.entity.PassengerListBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UnderwayStrokeBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UnreadMsgCountBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;

public class MainPresenter extends BasePresenter<MainActivity> {

    public void loadAppointments() {
        // The two trailing arguments are always 1 from this method. uid and token are read with
        // the activity as context here, while most other methods use the application context.
        disposables.add(ApiManager.getInstance().getPendingAppointments((int) SpUtils.getValue(view, "uid", 0), (String) SpUtils.getValue(view, "token", ""), 1, 1)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new DataRequestListener<AppointmentBean>() {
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
                    public void onNext(AppointmentBean data) {
                        if (data.getStatus() == 200) {
                            // A non-200 reply is dropped silently, and onSucceed in onCompleted is
                            // not gated on the status.
                            view.onAppointmentsLoaded(data.getData());
                        }
                    }
                }));
    }

    public void loadUnderwayStroke() {
        disposables.add(ApiManager.getInstance().getUnderwayStroke((int) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""))
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new DataRequestListener<UnderwayStrokeBean>() {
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
                    public void onNext(UnderwayStrokeBean data) {
                        if (data.getStatus() == 200) {
                            // Same pattern as loadAppointments: the trip data is passed to the
                            // view unchanged, and only on status 200.
                            view.onUnderwayStrokeLoaded(data.getData());
                        }
                    }
                }));
    }

    public void loadUserInfo() {
        disposables.add(ApiManager.getInstance().getUserInfo((int) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""))
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new DataRequestListener<UserEntry>() {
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
                    public void onNext(UserEntry data) {
                        if (data.getStatus() == 200) {
                            // The user data goes straight to onUserInfoLoaded and is not stored by
                            // this method.
                            view.onUserInfoLoaded(data.getData());
                        }
                    }
                }));
    }

    public void loadCertification() {
        // The "expressbus" argument is fixed here. This request reports nothing to the view on
        // completion or error, so a failure only prints a stack trace and onCertificationStatus is
        // not called.
        disposables.add(ApiManager.getInstance().getCertificationStatus((int) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""), "expressbus")
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new DataRequestListener<CertificationstatusBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CertificationstatusBean data) {
                        if (data.getStatus() == 200) {
                            view.onCertificationStatus(data.getData());
                        }
                    }
                }));
    }

    /**
     * accept is final so the callback can pass the same value to onCarStatusChanged once the
     * server answers 200. loadOrderMode calls this method with 1.
     */
    public void updateCarStatus(final int accept) {
        // adcode falls back to "" when no area is stored, and it is sent together with the fixed
        // argument 2.
        String adcode = (String) SpUtils.getValue(view.getApplicationContext(), "adcode", "");
        disposables.add(ApiManager.getInstance().acceptOrder((int) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""), accept, 2, adcode)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new DataRequestListener<AcceptorderBean>() {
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
                    public void onNext(AcceptorderBean data) {
                        if (data.getStatus() == 200) {
                            // On any status other than 200, onCarStatusChanged is not called and
                            // the view is not told about the requested state.
                            view.onCarStatusChanged(accept);
                        }
                    }
                }));
    }

    public void loadUnreadCount() {
        disposables.add(ApiManager.getInstance().getUnreadMsgCount((int) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""))
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new DataRequestListener<UnreadMsgCountBean>() {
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
                    public void onNext(UnreadMsgCountBean data) {
                        if (data.getStatus() == 200) {
                            // Only the unread field of the reply data is passed on, so
                            // data.getData() must be non-null on a 200 reply.
                            view.setUnreadMsgCount(data.getData().getUnread());
                        }
                    }
                }));
    }

    /**
     * mofworks is final so the reply callback can read it. The morderType stored later comes from
     * the reply, not from the orderType argument.
     */
    public void loadOrderMode(int orderType, final int mofworks) {
        disposables.add(ApiManager.getInstance().getOrderMode((Integer) SpUtils.getValue(view, "uid", 0), (String) SpUtils.getValue(view, "token", ""), orderType)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new DataRequestListener<OrderModeBean>() {
                    @Override
                    public void onCompleted() {
                        // Completion hides the loading state here, unlike the loaders that call
                        // onSucceed.
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(OrderModeBean data) {
                        if (data.getStatus() == 200) {
                            OrderModeBean.DataBean bean = data.getData();
                            // All four keys are written before either branch below runs, so the
                            // new order mode is already stored when the car status request starts
                            // or the UI refreshes.
                            SpUtils.putValue(view.getApplicationContext(), "morderType", bean.getOrder_type());
                            SpUtils.putValue(view.getApplicationContext(), "mtype", bean.getType());
                            SpUtils.putValue(view.getApplicationContext(), "morderstarttime", bean.getStart_time());
                            SpUtils.putValue(view.getApplicationContext(), "morderendtime", bean.getEnd_time());
                            // When not yet working, start accepting orders right away
                            if (mofworks == 0) {
                                // Example: mofworks 0 starts a second request with accept 1. That
                                // request reports through its own callbacks, and
                                // onCarStatusChanged(1) reaches the view only if its reply is 200.
                                updateCarStatus(1);
                            } else {
                                view.updateOrderReceivingUi();
                            }
                        }
                    }
                }));
    }

    /**
     * orderId is final so onOrdersLoaded receives the same id that was requested, alongside the
     * returned orders.
     */
    public void loadPassengerList(final int orderId) {
        disposables.add(ApiManager.getInstance().getPassengerList((int) SpUtils.getValue(view, "uid", 0), (String) SpUtils.getValue(view, "token", ""), orderId)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new DataRequestListener<PassengerListBean>() {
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
                    public void onNext(PassengerListBean data) {
                        if (data.getStatus() == 200) {
                            view.onOrdersLoaded(orderId, data.getData().getOrders());
                        } else {
                            // This is the only method here that tells the user about a non-200
                            // reply, and it uses the server's error_desc text for that.
                            ToastUtils.show(view.getApplicationContext(), data.getError_desc());
                        }
                    }
                }));
    }

    /**
     * Nothing is shown while this runs, and errors are only printed.
     */
    public void updateStatus() {
        disposables.add(ApiManager.getInstance().updateStatus((int) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""))
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new DataRequestListener<BaseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean data) {
                        // Status 103 is handled the same as 200, so either reply finishes the
                        // activity with its animation. Any other status does not call
                        // finishWithAnim.
                        if (data.getStatus() == 200 || data.getStatus() == 103) {
                            view.finishWithAnim();
                        }
                    }
                }));
    }
}
