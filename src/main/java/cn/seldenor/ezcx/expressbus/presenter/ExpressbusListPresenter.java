/*
 * Fetches pages of express bus orders for a list fragment and sends a grab request for one of
 * them. loadList sends no request until a stored position other than "0","0" exists. It then asks
 * for a page of 20 and ends the fragment's refresh when the stream ends. grabOrder sends device
 * identifiers with the order details; on success it passes the stroke id from the reply and the
 * caller's order number string to the fragment. Both methods use the fragment's activity as
 * context, pass through RequestHeaderInterceptor and keep their subscriptions in disposables.
 */
package cn.seldenor.ezcx.expressbus.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.entity.GrabOrderBean;
import cn.seldenor.ezcx.client.apublic.utils.DeviceInfoUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.expressbus.R;
import cn.seldenor.ezcx.expressbus.api.ExpressbusApi;
import cn.seldenor.ezcx.expressbus.bean.ExpressbusListBean;
import cn.seldenor.ezcx.expressbus.ui.fragment.ExpressbusListFragment;

public class ExpressbusListPresenter extends BasePresenter<ExpressbusListFragment> {

    public void loadList(int page) {

        // Returns before any request when no view is attached, since every later step reads
        // through view.
        if (null == view) {
            return;
        }

        String lat = (String) SpUtils.getValue(view.getActivity().getApplicationContext(), "lat", "0");
        String lon = (String) SpUtils.getValue(view.getActivity().getApplicationContext(), "lon", "0");
        // Only the pair "0","0" stops the request. For example, lat "0" with lon "121.5" still
        // goes through, because both equals checks must hold.
        if ("0".equals(lat) && "0".equals(lon)) {
            view.hideLoading();
            ToastUtils.show(view.getActivity().getApplicationContext(), R.string.failed_to_get_current_location);
            return;
        }

        disposables.add(
                ExpressbusApi.getInstance().getExpressbusList(
                        (Integer) SpUtils.getValue(view.getActivity(), "uid", 0),
                        (String) SpUtils.getValue(view.getActivity(), "token", ""),
                        lat, lon, page, 20
                ).compose(new RequestHeaderInterceptor(view.getActivity()))
                        .subscribe(new rx.Subscriber<ExpressbusListBean>() {
                            @Override
                            public void onCompleted() {
                                view.endRefresh();
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.endRefreshQuietly();
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(ExpressbusListBean bean) {
                                // A non-200 status shows nothing and leaves the list as it was.
                                // onCompleted still ends the refresh.
                                if (bean.getStatus() == 200) {
                                    view.showOrders(bean.getData());
                                }
                            }
                        }));
    }

    /**
     * order_id is final because the subscriber uses it after the reply arrives. orderId is the
     * value sent to the server.
     */
    public void grabOrder(final int orderId, final String order_id, String start_address, String end_address, String start_time) {
        view.showLoading();

        // The device identifiers are read once, before the request is built, and are sent with it.
        final String mac = DeviceInfoUtils.getMacAddress(view.getActivity());
        final String imei = DeviceInfoUtils.getImei(view.getActivity());
        final String imsi = DeviceInfoUtils.getImsi(view.getActivity());
        disposables.add(
                ExpressbusApi.getInstance().grabOrder(
                        (Integer) SpUtils.getValue(view.getActivity(), "uid", 0),
                        (String) SpUtils.getValue(view.getActivity(), "token", ""),
                        orderId, mac, imsi, imei, start_address, end_address, start_time
                ).compose(new RequestHeaderInterceptor(view.getActivity()))
                        .subscribe(new rx.Subscriber<GrabOrderBean>() {
                            @Override
                            public void onCompleted() {
                                view.endRefresh();
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.endRefreshQuietly();
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(GrabOrderBean bean) {
                                if (bean.getStatus() == 200) {
                                    view.handleOrderClick(bean.getData().getStroke_id(), order_id);
                                } else {
                                    // A refused grab goes to showGrabFailure with the server text
                                    // instead of a toast.
                                    view.showGrabFailure(bean.getError_desc());
                                }
                            }
                        }));
    }
}
