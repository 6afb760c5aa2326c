/*
 * Feeds the substitute-driving order list fragment: loadNearbyList pages through orders near the
 * stored position and grabOrder claims one order. Both read uid and token from SpUtils through the
 * fragment's activity, add headers with RequestHeaderInterceptor and keep the subscription in
 * disposables. Results go back to the fragment as onOrdersLoaded, openOrderDetail or
 * showGrabFailedDialog. A failed request ends in onRequestError, and a normal finish ends in
 * onRequestFailed.
 */
package cn.seldenor.bingchengdriver.substitutedriving.presenter;

import cn.seldenor.bingchengdriver.substitutedriving.R;
import cn.seldenor.bingchengdriver.substitutedriving.api.SubstituteDrivingApi;
import cn.seldenor.bingchengdriver.substitutedriving.bean.ExpressbusListBean;
import cn.seldenor.bingchengdriver.substitutedriving.bean.GrabOrderBean;
import cn.seldenor.bingchengdriver.substitutedriving.ui.fragment.SubstituteListFragment;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class SubstituteListPresenter extends BasePresenter<SubstituteListFragment> {
    public void loadNearbyList(int page) {
        // The whole load is skipped when no view is attached, so a call after detach sends no
        // request and triggers no callback.
        if (this.view != null) {
            String lat = (String) SpUtils.getValue(this.view.getActivity().getApplicationContext(), "lat", "0");
            String lon = (String) SpUtils.getValue(this.view.getActivity().getApplicationContext(), "lon", "0");
            // no stored location yet: stop loading and tell the user
            if ("0".equals(lat) && "0".equals(lon)) {
                this.view.hideLoading();
                ToastUtils.show(this.view.getActivity().getApplicationContext(), R.string.failed_to_get_current_location);
                return;
            }
            // page is passed through as given, with 20 after it. The stored lat and lon strings
            // are sent unchanged.
            this.disposables.add(SubstituteDrivingApi.getInstance().getNearbyOrders(((Integer) SpUtils.getValue(this.view.getActivity(), "uid", 0)).intValue(), (String) SpUtils.getValue(this.view.getActivity(), "token", ""), lat, lon, page, 20).compose(new RequestHeaderInterceptor(this.view.getActivity())).subscribe(new rx.Subscriber<ExpressbusListBean>() {
                @Override
                public void onNext(ExpressbusListBean expressbusListBean) {
                    // A non-200 reply sends nothing to the view here; only onCompleted follows.
                    if (expressbusListBean.getStatus() == 200) {
                        SubstituteListPresenter.this.view.onOrdersLoaded(expressbusListBean.getData());
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    SubstituteListPresenter.this.view.onRequestError();
                    ThrowableExtension.printStackTrace(throwable);
                }

                @Override
                public void onCompleted() {
                    SubstituteListPresenter.this.view.onRequestFailed();
                }
            }));
        }
    }

    /**
     * Unlike loadNearbyList, this method neither checks for a null view nor reads the stored
     * location. The caller supplies lat, lon and address.
     */
    public void grabOrder(int orderId, String lat, String lon, String address) {
        this.view.showLoading();
        this.disposables.add(SubstituteDrivingApi.getInstance().grabOrder(((Integer) SpUtils.getValue(this.view.getActivity(), "uid", 0)).intValue(), (String) SpUtils.getValue(this.view.getActivity(), "token", ""), orderId, lat, lon, address).compose(new RequestHeaderInterceptor(this.view.getActivity())).subscribe(new rx.Subscriber<GrabOrderBean>() {
            @Override
            public void onNext(GrabOrderBean grabOrderBean) {
                // On success the fragment opens the detail screen for the stroke id in the reply,
                // not the order id that was sent.
                if (grabOrderBean.getStatus() == 200) {
                    SubstituteListPresenter.this.view.openOrderDetail(grabOrderBean.getData().getStroke_id());
                } else {
                    SubstituteListPresenter.this.view.showGrabFailedDialog(grabOrderBean.getError_desc());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                SubstituteListPresenter.this.view.onRequestError();
                ThrowableExtension.printStackTrace(throwable);
            }

            @Override
            public void onCompleted() {
                SubstituteListPresenter.this.view.onRequestFailed();
            }
        }));
    }
}
