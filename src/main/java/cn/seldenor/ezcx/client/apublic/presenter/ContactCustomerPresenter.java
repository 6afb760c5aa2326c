/*
 * Sends a contact name, phone and email to the server for the attached contact screen. It follows
 * the same shape as the other presenters: show loading, send the stored uid and token, and add the
 * subscription to the presenter's set so detaching cancels it. onSubmitSuccess runs only for
 * status 200.
 */
package cn.seldenor.ezcx.client.apublic.presenter;

import android.util.Log;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.ui.ContactCustomerAty;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class ContactCustomerPresenter extends BasePresenter<ContactCustomerAty> {
    public void submitContact(String linkname, String phone, String email) {
        // Writes the name, phone and email to logcat at info level on every submit.
        Log.i("ContactCustomer", "onClick: "+linkname+"****"+phone+"&&&&"+email);
        view.showLoading();
        disposables.add(ApiManager.getInstance()
                .submitContact((int) SpUtils.getValue(view.getApplicationContext(), "uid", 0),
                        (String) SpUtils.getValue(view.getApplicationContext(), "token", ""),
                        linkname, phone, email
                )
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new rx.Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        view.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Called on network or parse failure, instead of onCompleted.
                        view.onError();
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        if (bean.getStatus() == 200) {
                            // Other statuses are dropped without telling the view.
                            view.onSubmitSuccess();
                        }
                    }
                }));

    }
}
