/*
 * Lazily created singleton that turns each order action into a request: it gathers the arguments
 * into an ArrayMap, encodes them with RequestEncryptor.buildRequestBody and calls the matching
 * ExpressbusService method from the base client's getService(). Every call carries uid and token,
 * and optional fields are left out of the map rather than sent empty. The rx.Observable from the
 * service goes straight back to the caller.
 */
package cn.seldenor.ezcx.expressbus.api;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import cn.seldenor.ezcx.client.apublic.base.BaseApiClient;
import cn.seldenor.ezcx.client.apublic.crypto.RequestEncryptor;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.GatheringBean;
import cn.seldenor.ezcx.client.apublic.model.entity.GrabOrderBean;
import cn.seldenor.ezcx.client.apublic.model.entity.QuxiaoBean;
import cn.seldenor.ezcx.expressbus.bean.ExpressbusListBean;
import cn.seldenor.ezcx.expressbus.bean.PeiceDetailedBean;

public class ExpressbusApi extends BaseApiClient<ExpressbusService, ExpressbusApi> {

    private ExpressbusApi() {

    }

    /**
     * volatile, together with the second null test inside the lock, makes other threads see a
     * fully built instance and ensures only one is created.
     */
    private volatile static ExpressbusApi instance = null;
    public static ExpressbusApi getInstance() {
        if (instance == null) {
            synchronized (ExpressbusApi.class) {
                if (instance == null) {
                    instance = new ExpressbusApi();
                }
            }
        }
        return instance;
    }

    @Override
    protected Class<ExpressbusService> getServiceClass() {
        // Tells BaseApiClient which service interface getService() returns.
        return ExpressbusService.class;
    }

    /**
     * 获取抢单列表
     */
    public rx.Observable<ExpressbusListBean> getExpressbusList(int uid, String token, String lat, String lon, int byNo, int count) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("lat", lat);
        map.put("lon", lon);
        map.put("by_no", byNo);
        map.put("count", count);
        return this.getService().nearbyOrders(RequestEncryptor.buildRequestBody(map));
    }
    /**
     * 抢单
     */
    public rx.Observable<GrabOrderBean> grabOrder(int uid, String token, int orderId, String signin_hardware_id, String signin_imsi, String signin_imei, String receive_order_address, String receive_order_lat, String receive_order_lon) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderId);
        map.put("signin_hardware_id", signin_hardware_id);
        map.put("signin_imsi", signin_imsi);
        map.put("signin_imei", signin_imei);
        // platform is always the literal android, sent beside the device identifiers and the
        // location where the order is taken.
        map.put("platform", "android");
        map.put("receive_order_address", receive_order_address);
        map.put("receive_order_lat", receive_order_lat);
        map.put("receive_order_lon", receive_order_lon);
        return this.getService().competitionOrder(RequestEncryptor.buildRequestBody(map));
    }
    /**
     * 收款
     */
    public rx.Observable<GatheringBean> submitGathering(int uid, String token, int orderId, double luqiaoFee, double tollFee, double parkingFee) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderId);
        // The three fees are sent as doubles under luqiao_fee, toll_fee and parking_fee.
        map.put("luqiao_fee", luqiaoFee);
        map.put("toll_fee", tollFee);
        map.put("parking_fee", parkingFee);
        return this.getService().gathering(RequestEncryptor.buildRequestBody(map));
    }
    
    //订单评价
    public rx.Observable<BaseBean> submitComment(int uid, String token, int orderId, int isDriver, int rank, String content, String label) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderId);
        map.put("is_driver", isDriver);
        map.put("rank", rank);
        // content and label are sent only when non-empty; rank and is_driver are always sent.
        if (!TextUtils.isEmpty(content)) {
            map.put("content", content);
        }
        if (!TextUtils.isEmpty(label)) {
            map.put("label", label);
        }
        return this.getService().orderComments(RequestEncryptor.buildRequestBody(map));
    }

    //获取费用详情
    public rx.Observable<PeiceDetailedBean> getPriceDetail(int uid, String token, int order_id) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", order_id);
        return this.getService().priceDetail(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 取消订单
     */
    public rx.Observable<QuxiaoBean> cancelOrder(int uid, String token, int orderId, int isDriver, String note, int isResponsible) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderId);
        map.put("is_driver", isDriver);
        if (!TextUtils.isEmpty(note)) {
            map.put("note", note);
        }
        // is_responsible is added only when it equals 1; 0 or any other value leaves the key out.
        if (isResponsible == 1) {
            map.put("is_responsible", isResponsible);
        }
        return this.getService().cancelOrder(RequestEncryptor.buildRequestBody(map));
    }
    public rx.Observable<QuxiaoBean> cancelOrderNoContact(int uid,String token,int order_id,int is_driver,String note,String lat,String lon){
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", order_id);
        map.put("is_driver", is_driver);
        // Unlike cancelOrder, lat and lon are always put in the map, note stays optional and there
        // is no is_responsible.
        map.put("lat", lat);
        map.put("lon", lon);
        if (!TextUtils.isEmpty(note)) {
            map.put("note", note);
        }
        return this.getService().cancelOrderNoContact(RequestEncryptor.buildRequestBody(map));
    }

}
