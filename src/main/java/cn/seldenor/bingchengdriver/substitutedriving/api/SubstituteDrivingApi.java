package cn.seldenor.bingchengdriver.substitutedriving.api;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import cn.seldenor.bingchengdriver.substitutedriving.bean.ExpressbusListBean;
import cn.seldenor.bingchengdriver.substitutedriving.bean.GrabOrderBean;
import cn.seldenor.bingchengdriver.substitutedriving.bean.PeiceDetailedBean;
import cn.seldenor.ezcx.client.apublic.base.BaseApiClient;
import cn.seldenor.ezcx.client.apublic.crypto.RequestEncryptor;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.GatheringBean;
import cn.seldenor.ezcx.client.apublic.model.entity.PassengerListBean;

/**
 * Singleton client for the substitute-driving endpoints. Each method puts its arguments into a map
 * under the server's field names and passes it through RequestEncryptor.buildRequestBody before
 * calling the service.
 */
public class SubstituteDrivingApi extends BaseApiClient<SubstituteDrivingService, SubstituteDrivingApi> {
    /**
     * volatile so that the double-checked lock below hands other threads a fully constructed
     * instance.
     */
    private static volatile SubstituteDrivingApi instance;

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private SubstituteDrivingApi() {
    }

    /**
     * Returns the shared instance and creates it on the first call.
     */
    public static SubstituteDrivingApi getInstance() {
        if (instance == null) {
            synchronized (SubstituteDrivingApi.class) {
                // Checked again inside the lock because another thread may have created the
                // instance between the outer check and taking the lock.
                if (instance == null) {
                    instance = new SubstituteDrivingApi();
                }
            }
        }
        return instance;
    }


    /**
     * Tells the base client which service interface to build.
     */
    @Override
    protected Class<SubstituteDrivingService> getServiceClass() {
        return SubstituteDrivingService.class;
    }

    /**
     * 获取附近的代驾订单
     *
     * @param uid    用户id
     * @param token  token
     * @param lat    纬度
     * @param lon    经度
     * @param by_no  订单起始id
     * @param number 条数
     * @return
     */

    public rx.Observable<ExpressbusListBean> getNearbyOrders(int uid, String token,
                                                   String lat, String lon, int by_no, int number) {
        // The lat and lon values are strings here and are sent as given. Other calls send them as
        // doubles.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("lat", lat);
        map.put("lon", lon);
        map.put("by_no", by_no);
        // The page size travels under the key "count", not "number".
        map.put("count", number);
        return getService().getNearbyOrders(RequestEncryptor.buildRequestBody(map));

    }

    /**
     * 到达目的地
     *
     * @param uid     用户id
     * @param token   token
     * @param lat     纬度
     * @param lon     经度
     * @param orderId 订单id
     * @param address 具体地址
     * @return
     */
    public rx.Observable<BaseBean> arriveDestination(int uid, String token,
                                           double lat, double lon, int orderId, String address) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("lat", lat);
        map.put("lon", lon);
        map.put("order_id", orderId);
        map.put("address", address);
        return getService().arriveDestination(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 订单乘客详情
     *
     * @param uid     用户id
     * @param token   token
     * @param strokeId 订单id
     * @return
     */
    public rx.Observable<PassengerListBean> getStrokeDetails(int uid, String token,
                                                 int strokeId) {
        // This overload sends 0.0 for both lat and lon instead of leaving them out, so the server
        // receives the position (0, 0).
        return getStrokeDetails(uid, token, strokeId, 0.0, 0.0);
    }


    /**
     * 到达上车点
     *
     * @param uid     用户id
     * @param token   token
     * @param orderId 订单id
     * @param lat     纬度
     * @param lon     经度
     */
    public rx.Observable<BaseBean> arriveOrigin(int uid, String token, int orderId, double lat, double lon) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderId);
        map.put("lat", lat);
        map.put("lon", lon);
        return getService().arriveOrigin(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 开始服务
     *
     * @param orderId 订单id
     * @param lat     纬度
     * @param lon     经度
     * @param address 具体地址
     */
    public rx.Observable<BaseBean> passengerGetOn(int uid, String token, int orderId, double lat, double lon, String address) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderId);
        map.put("address", address);
        map.put("lat", lat);
        map.put("lon", lon);
        return getService().passengerGetOn(RequestEncryptor.buildRequestBody(map));
    }


    /**
     * 查看乘客详情
     *
     * @param uid     用户id
     * @param token   token
     * @param strokeId 订单id
     * @param lat     纬度
     * @param lon     经度
     * @return
     */
    public rx.Observable<PassengerListBean> getStrokeDetails(int uid, String token,
                                                   int strokeId, double lat, double lon) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // This call is keyed by "stroke_id". The other calls use "order_id".
        map.put("stroke_id", strokeId);
        map.put("lat", lat);
        map.put("lon", lon);
        return getService().getStrokeDetails(RequestEncryptor.buildRequestBody(map));

    }

    /**
     * 抢单
     *
     * @param uid     用户id
     * @param token   token
     * @param orderId 订单id
     * @param address 具体地址
     * @return
     */
    public rx.Observable<GrabOrderBean> grabOrder(int uid, String token, int orderId, String address, String lat, String lon) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderId);
        // The platform value is fixed at "android" for every grab request.
        map.put("platform", "android");
        map.put("address", address);
        map.put("lat", lat);
        map.put("lon", lon);
        return getService().grabOrder(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 提交行程收费明细
     *
     * @param uid             用户id
     * @param token           token
     * @param orderId         订单id
     * @param luqiaoFee       路桥费
     * @param tollFee         停车费
     * @param refuelingFee    加油费
     * @return
     */
    public rx.Observable<GatheringBean> submitGathering(int uid, String token, int orderId, double luqiaoFee,
                                              double tollFee, double refuelingFee) {
        // Each fee goes under its own key, and zero values are sent as they are.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderId);
        map.put("luqiao_fee", luqiaoFee);
        map.put("toll_fee", tollFee);
        map.put("refueling_fee", refuelingFee);
        return getService().submitGathering(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 提交用户评论
     *
     * @param uid      用户id
     * @param token    token
     * @param orderId 订单id
     * @param isDriver 是否是代驾
     * @param rank     评分
     * @param content  评论内容
     * @param label    评论标签
     * @return
     */
    public rx.Observable<BaseBean> submitComment(int uid, String token, int orderId, int isDriver, int rank, String content, String label) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderId);
        map.put("is_driver", isDriver);
        map.put("rank", rank);
        // Content and label are left out of the body when they are null or empty, rather than sent
        // as empty strings.
        if (!TextUtils.isEmpty(content)) {
            map.put("content", content);
        }
        if (!TextUtils.isEmpty(label)) {
            map.put("label", label);
        }
        return getService().submitComment(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 获取价格详情
     *
     * @param uid     用户id
     * @param token   token
     * @param orderId 订单id
     * @return
     */
    public rx.Observable<PeiceDetailedBean> getPriceDetail(int uid, String token, int orderId) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderId);
        return getService().getPriceDetail(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 取消订单
     *
     * @param uid      用户id
     * @param token    token
     * @param orderId  订单id
     * @param is_driver 是否是代驾
     * @param note     取消原因
     * @return
     */
    public rx.Observable<BaseBean> cancelOrder(int uid, String token, int orderId, int is_driver, String note) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderId);
        map.put("is_driver", is_driver);
        // The note is left out when it is null or empty.
        if (!TextUtils.isEmpty(note)) {
            map.put("note", note);
        }
        return getService().cancelOrder(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 无法联系用户
     *
     * @param uid      用户id
     * @param token    token
     * @param orderId 订单id
     * @param is_driver 是否是代驾
     * @param note     取消原因
     * @return
     */
    public rx.Observable<BaseBean> cancelOrderNoContact(int uid, String token, int orderId, int is_driver, String note) {
        // The body is built exactly as in cancelOrder; only the endpoint called is different.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderId);
        map.put("is_driver", is_driver);
        if (!TextUtils.isEmpty(note)) {
            map.put("note", note);
        }
        return getService().cancelOrderNoContact(RequestEncryptor.buildRequestBody(map));
    }
}
