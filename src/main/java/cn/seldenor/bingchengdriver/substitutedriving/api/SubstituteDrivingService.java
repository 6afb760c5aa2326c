package cn.seldenor.bingchengdriver.substitutedriving.api;

import okhttp3.RequestBody;

import retrofit2.http.POST;

import cn.seldenor.bingchengdriver.substitutedriving.bean.ExpressbusListBean;
import cn.seldenor.bingchengdriver.substitutedriving.bean.GrabOrderBean;
import cn.seldenor.bingchengdriver.substitutedriving.bean.PeiceDetailedBean;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.GatheringBean;
import cn.seldenor.ezcx.client.apublic.model.entity.PassengerListBean;

/**
 * Each method maps to the relative path in its annotation and takes a body built by
 * SubstituteDrivingApi. Most paths sit under designatedDriver/. submitComment uses comments/ and
 * cancelOrderNoContact uses express/ instead. Paths must match the server exactly.
 */
public interface SubstituteDrivingService {
    /**
     * 获取附近代驾单
     *
     * @param body 请求体
     * @return
     */
    @POST("designatedDriver/nearbyOrder")
    rx.Observable<ExpressbusListBean> getNearbyOrders(@retrofit2.http.Body RequestBody body);


    /**
     * 司机抢单
     * @param body 请求体
     * @return
     */
    @POST("designatedDriver/competitionOrder")
    rx.Observable<GrabOrderBean> grabOrder(@retrofit2.http.Body RequestBody body);

    /**
     * 提交行程收费明细
     *
     * @param body 请求体
     * @return
     */
    @POST("designatedDriver/gathering")
    rx.Observable<GatheringBean> submitGathering(@retrofit2.http.Body RequestBody body);

    /**
     * 提交用户评论
     *
     * @param body 请求体
     * @return
     */
    @POST("comments/ordercomments")
    rx.Observable<BaseBean> submitComment(@retrofit2.http.Body RequestBody body);
    /**
     * 获取价格详情
     *
     * @param body 请求体
     * @return
     */
    @POST("designatedDriver/priceDetailTwo")
    rx.Observable<PeiceDetailedBean> getPriceDetail(@retrofit2.http.Body RequestBody body);

    /**
     * 取消订单
     *
     * @param body 请求体
     * @return
     */
    @POST("designatedDriver/cancelOrder")
    rx.Observable<BaseBean> cancelOrder(@retrofit2.http.Body RequestBody body);

    /**
     * 到达上车点
     *
     * @param body 请求体
     * @return
     */
    @POST("designatedDriver/arriveOrigin")
    rx.Observable<BaseBean> arriveOrigin(@retrofit2.http.Body RequestBody body);


    /**
     * 开始服务
     *
     * @param body 请求体
     * @return
     */
    @POST("designatedDriver/passengerGetOn")
    rx.Observable<BaseBean> passengerGetOn(@retrofit2.http.Body RequestBody body);


    /**
     * 到达目的地
     *
     * @param body 请求体
     * @return
     */
    @POST("designatedDriver/arriveDestination")
    rx.Observable<BaseBean> arriveDestination(@retrofit2.http.Body RequestBody body);


    /**
     * 乘客订单详情
     *
     * @param body 请求体
     * @return
     */
    @POST("designatedDriver/strokeDetails")
    rx.Observable<PassengerListBean> getStrokeDetails(@retrofit2.http.Body RequestBody body);


    /**
     * 无法联系用户
     *
     * @param body 请求体
     * @return
     */
    @POST("express/cancelOrderNoContact")
    rx.Observable<BaseBean> cancelOrderNoContact(@retrofit2.http.Body RequestBody body);

}
