/*
 * Loads three paged appointment lists (current, history and pending) for MyAppointmentAty. Each
 * call sends uid, token, the fixed value 10 and the page number to its own ApiManager endpoint.
 * Every 200 reply goes to the same showAppointments method, so nothing here tells the view which
 * list a reply belongs to. The view has to track which list it last asked for. Every call ends in
 * onSucceed or onError.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.ui.activity.MyAppointmentAty;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.AppointmentBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class MyAppointmentPresenter extends BasePresenter<MyAppointmentAty> {
    /**
     * Only this method shows the loading state before its request; the history and pending loaders
     * do not.
     */
    public void loadAppointments(int page){
        view.showLoading();

        // SpUtils is given the activity itself as context here, not its application context.
        disposables.add(ApiManager.getInstance().getAppointments((int) SpUtils.getValue(view,"uid",0),
                (String) SpUtils.getValue(view,"token",""),
                10,
                page)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext())).subscribe(new rx.Subscriber<AppointmentBean>() {
            @Override
            public void onNext(AppointmentBean strokeEntity) {
                if(strokeEntity.getStatus()==200){
                   view.showAppointments(strokeEntity.getData());
                }
            }

            @Override
            public void onCompleted() {
                view.onSucceed();
            }

            @Override
            public void onError(Throwable t) {
                view.onError();
                ThrowableExtension.printStackTrace(t);
            }
        }));
    }

    /**
     * Same flow as loadAppointments against the history endpoint. It skips showLoading, yet still
     * calls onSucceed or onError at the end.
     */
    public void loadAppointmentHistory(int page){
        disposables.add(ApiManager.getInstance().getAppointmentHistory((int) SpUtils.getValue(view,"uid",0),
                (String) SpUtils.getValue(view,"token",""), 10, page)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext())).subscribe(new rx.Subscriber<AppointmentBean>() {
            @Override
            public void onNext(AppointmentBean appointmentBean) {
                if(appointmentBean.getStatus()==200){
                    view.showAppointments(appointmentBean.getData());
                }
            }

            @Override
            public void onCompleted() {
                view.onSucceed();
            }

            @Override
            public void onError(Throwable t) {
                view.onError();
                ThrowableExtension.printStackTrace(t);
            }
        }));
    }

    /**
     * Same flow for pending appointments; a non-200 status shows nothing and only onSucceed
     * follows.
     */
    public void loadPendingAppointments(int page){
        disposables.add(ApiManager.getInstance().getPendingAppointments((int) SpUtils.getValue(view,"uid",0),
                (String) SpUtils.getValue(view,"token",""), 10, page)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext())).subscribe(new rx.Subscriber<AppointmentBean>() {
            @Override
            public void onNext(AppointmentBean appointmentBean) {
                if(appointmentBean.getStatus()==200){
                    view.showAppointments(appointmentBean.getData());
                }
            }

            @Override
            public void onCompleted() {
                view.onSucceed();
            }

            @Override
            public void onError(Throwable t) {
                view.onError();
                ThrowableExtension.printStackTrace(t);
            }
        }));
    }
}
