/*
 * Runs the main screen's background requests: the user profile, the certification status for a
 * given type, the unread message count, and a status update that closes the screen. Each call
 * reads uid and token from SpUtils with the application context and adds its subscription to the
 * inherited disposables. Results come back through MainMainActivity methods. Only a 200 status
 * triggers a view callback; the status update also accepts 103. Other statuses are ignored. The
 * calls do not depend on one another and may run in any order.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.ui.activity.MainMainActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.CertificationstatusBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UnreadMsgCountBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class MainPresenter2 extends BasePresenter<MainMainActivity> {

    /**
     * On success the profile data goes to saveUserAndRefresh. The (Integer) cast requires the
     * stored uid to be an Integer, or the call throws before any request is made.
     */
    public void getUserInfo() {
        disposables.add(ApiManager.getInstance().getUserInfo((Integer) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""))
                .compose(new RequestHeaderInterceptor(view.getApplicationContext())).subscribe(new rx.Subscriber<UserEntry>() {

            @Override
            public void onNext(UserEntry userEntry) {
                if (userEntry.getStatus() == 200) {
                    view.saveUserAndRefresh(userEntry.getData());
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
     * certificationType is final so the subscriber can hand it back with the result. This lets the
     * view tell which type's status answered when several types are requested.
     */
    public void getCertificationStatus(final String certificationType) {
        disposables.add(ApiManager.getInstance().getCertificationStatus((Integer) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""), certificationType)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext())).subscribe(new rx.Subscriber<CertificationstatusBean>() {

            @Override
            public void onNext(CertificationstatusBean certificationstatusEntry) {
                if (certificationstatusEntry.getStatus() == 200) {
                    view.onCertifyStatus(certificationstatusEntry.getData(), certificationType);
                }
            }

            // Neither completion nor failure is reported to the view here, so no onSucceed or
            // onError follows this request; errors are only printed.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable t) {
                ThrowableExtension.printStackTrace(t);
            }
        }));
    }

    /**
     * 获取未读消息条数
     */
    public void getUnreadMsgCount() {
        disposables.add(ApiManager.getInstance().getUnreadMsgCount((Integer) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""))
                .compose(new RequestHeaderInterceptor(view.getApplicationContext())).subscribe(new rx.Subscriber<UnreadMsgCountBean>() {
            @Override
            public void onNext(UnreadMsgCountBean mUnreadMsgCountBean) {
                if (mUnreadMsgCountBean.getStatus() == 200) {
                    // Only the unread field of the response data reaches the view.
                    int unread = mUnreadMsgCountBean.getData().getUnread();
                    view.showUnreadCount(unread);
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
     * Both 200 and 103 lead to exitWithAnimation. Any other status, or a failure, leaves the
     * screen as it is and tells the view nothing.
     */
    public void updateStatus() {
        disposables.add(ApiManager.getInstance().updateStatus((int) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""))
                .compose(new RequestHeaderInterceptor(view.getApplicationContext())).subscribe(new rx.Subscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                if (bean.getStatus() == 200) {
                    view.exitWithAnimation();
                }
                // Checked separately from 200, so a 103 reply also closes the screen.
                if (bean.getStatus() == 103) {
                    view.exitWithAnimation();
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable t) {
                ThrowableExtension.printStackTrace(t);
            }
        }));
    }
}
