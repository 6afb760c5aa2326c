/*
 * Sends a grab request for an order and picks the backend by service type: 2 goes to ExpressbusApi
 * and 4 to SubstituteDrivingApi. Both paths read the stored address, coordinates, uid and token.
 * Both share a LoadingDialog that is shown before the request and dismissed on completion or
 * error. On status 200 the activity opens the order detail for the returned stroke id; otherwise
 * it shows the server's error description. Any other service type sends no request.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.substitutedriving.api.SubstituteDrivingApi;
import cn.seldenor.bingchengdriver.ui.activity.PopGrabOrderActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.entity.GrabOrderBean;
import cn.seldenor.ezcx.client.apublic.utils.DeviceInfoUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.widget.LoadingDialog;
import cn.seldenor.ezcx.expressbus.api.ExpressbusApi;

public class GrabOrderPresenter extends BasePresenter<PopGrabOrderActivity> {
    public void grabOrder(final int orderId, int serviceType) {
        // The dialog is local and captured by both subscribers, and every branch dismisses it,
        // including the branch that sends no request.
        final LoadingDialog dialog = new LoadingDialog(view);
        dialog.show();

        // Address, lat and lon default to "0" when not stored.
        String address = (String) SpUtils.getValue(view.getApplicationContext(), "address", "0");
        String lat = (String) SpUtils.getValue(view.getApplicationContext(), "lat", "0");
        String lon = (String) SpUtils.getValue(view.getApplicationContext(), "lon", "0");
        // The device identifiers are sent only by the type-2 request; the type-4 call takes just
        // the address and coordinates.
        String mac_address = DeviceInfoUtils.getMacAddress(view.getApplicationContext());
        String imei = DeviceInfoUtils.getImei(view.getApplicationContext());
        String imsi = DeviceInfoUtils.getImsi(view.getApplicationContext());

        if (serviceType == 2) {
            // The uid is read with default 0 and the token with default "", then both are passed
            // with the order id.
            disposables.add(ExpressbusApi.getInstance().grabOrder((int) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""), orderId
                    , mac_address, imsi, imei, address, lat, lon).compose(new RequestHeaderInterceptor(view.getApplicationContext()))

                    .subscribe(new rx.Subscriber<GrabOrderBean>() {
                        @Override
                        public void onCompleted() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the view gets no message; the dialog closes and the trace
                            // is printed.
                            dialog.dismiss();
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(GrabOrderBean grabOrderBean) {
                            if (grabOrderBean.getStatus() == 200){
                                view.openOrderDetail(grabOrderBean.getData().getStroke_id());
                            }else{
                                view.showFailure(grabOrderBean.getError_desc());
                            }
                        }
                    }));

        } else if (serviceType == 4) {
            // The type-4 response is a separate GrabOrderBean class from the substitute-driving
            // package, handled the same way.
            disposables.add(SubstituteDrivingApi.getInstance().grabOrder((Integer) SpUtils.getValue(view.getApplicationContext(), "uid", 0), (String) SpUtils.getValue(view.getApplicationContext(), "token", ""),
                    orderId, address, lat, lon).compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                    .subscribe(new rx.Subscriber<cn.seldenor.bingchengdriver.substitutedriving.bean.GrabOrderBean>() {
                        @Override
                        public void onCompleted() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            dialog.dismiss();
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(cn.seldenor.bingchengdriver.substitutedriving.bean.GrabOrderBean grabOrderBean) {
                            if (grabOrderBean.getStatus() == 200){
                                view.openOrderDetail(grabOrderBean.getData().getStroke_id());
                            }else{
                                view.showFailure(grabOrderBean.getError_desc());
                            }
                        }
                    }));
        } else {
            // Only service types 2 and 4 send a request; for any other value the dialog is closed
            // at once.
            dialog.dismiss();
        }
    }
}
