package cn.seldenor.bingchengdriver.substitutedriving.api;

import okhttp3.RequestBody;

import c.c.o;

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
    @o(a = "designatedDriver/nearbyOrder")
    rx.Observable<ExpressbusListBean> getNearbyOrders(@c.c.a_2 RequestBody body);


    /**
     * 司机抢单
     * @param body 请求体
     * @return
     */
    @o(a = "designatedDriver/competitionOrder")
    rx.Observable<GrabOrderBean> grabOrder(@c.c.a_2 RequestBody body);

    /**
     * 提交行程收费明细
     *
     * @param body 请求体
     * @return
     */
    @o(a = "designatedDriver/gathering")
    rx.Observable<GatheringBean> submitGathering(@c.c.a_2 RequestBody body);

    /**
     * 提交用户评论
     *
     * @param body 请求体
     * @return
     */
    @o(a = "comments/ordercomments")
    rx.Observable<BaseBean> submitComment(@c.c.a_2 RequestBody body);
    /**
     * 获取价格详情
     *
     * @param body 请求体
     * @return
     */
    @o(a = "designatedDriver/priceDetailTwo")
    rx.Observable<PeiceDetailedBean> getPriceDetail(@c.c.a_2 RequestBody body);

    /**
     * 取消订单
     *
     * @param body 请求体
     * @return
     */
    @o(a = "designatedDriver/cancelOrder")
    rx.Observable<BaseBean> cancelOrder(@c.c.a_2 RequestBody body);

    /**
     * 到达上车点
     *
     * @param body 请求体
     * @return
     */
    @o(a = "designatedDriver/arriveOrigin")
    rx.Observable<BaseBean> arriveOrigin(@c.c.a_2 RequestBody body);


    /**
     * 开始服务
     *
     * @param body 请求体
     * @return
     */
    @o(a = "designatedDriver/passengerGetOn")
    rx.Observable<BaseBean> passengerGetOn(@c.c.a_2 RequestBody body);


    /**
     * 到达目的地
     *
     * @param body 请求体
     * @return
     */
    @o(a = "designatedDriver/arriveDestination")
    rx.Observable<BaseBean> arriveDestination(@c.c.a_2 RequestBody body);


    /**
     * 乘客订单详情
     *
     * @param body 请求体
     * @return
     */
    @o(a = "designatedDriver/strokeDetails")
    rx.Observable<PassengerListBean> getStrokeDetails(@c.c.a_2 RequestBody body);


    /**
     * 无法联系用户
     *
     * @param body 请求体
     * @return
     */
    @o(a = "express/cancelOrderNoContact")
    rx.Observable<BaseBean> cancelOrderNoContact(@c.c.a_2 RequestBody body);

}
