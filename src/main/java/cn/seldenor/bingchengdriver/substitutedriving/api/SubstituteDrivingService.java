package cn.seldenor.bingchengdriver.substitutedriving.api;

import a.aa;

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
    d.b_2<ExpressbusListBean> getNearbyOrders(@c.c.a_2 aa body);


    /**
     * 司机抢单
     * @param body 请求体
     * @return
     */
    @o(a = "designatedDriver/competitionOrder")
    d.b_2<GrabOrderBean> grabOrder(@c.c.a_2 aa body);

    /**
     * 提交行程收费明细
     *
     * @param body 请求体
     * @return
     */
    @o(a = "designatedDriver/gathering")
    d.b_2<GatheringBean> submitGathering(@c.c.a_2 aa body);

    /**
     * 提交用户评论
     *
     * @param body 请求体
     * @return
     */
    @o(a = "comments/ordercomments")
    d.b_2<BaseBean> submitComment(@c.c.a_2 aa body);
    /**
     * 获取价格详情
     *
     * @param body 请求体
     * @return
     */
    @o(a = "designatedDriver/priceDetailTwo")
    d.b_2<PeiceDetailedBean> getPriceDetail(@c.c.a_2 aa body);

    /**
     * 取消订单
     *
     * @param body 请求体
     * @return
     */
    @o(a = "designatedDriver/cancelOrder")
    d.b_2<BaseBean> cancelOrder(@c.c.a_2 aa body);

    /**
     * 到达上车点
     *
     * @param body 请求体
     * @return
     */
    @o(a = "designatedDriver/arriveOrigin")
    d.b_2<BaseBean> arriveOrigin(@c.c.a_2 aa body);


    /**
     * 开始服务
     *
     * @param body 请求体
     * @return
     */
    @o(a = "designatedDriver/passengerGetOn")
    d.b_2<BaseBean> passengerGetOn(@c.c.a_2 aa body);


    /**
     * 到达目的地
     *
     * @param body 请求体
     * @return
     */
    @o(a = "designatedDriver/arriveDestination")
    d.b_2<BaseBean> arriveDestination(@c.c.a_2 aa body);


    /**
     * 乘客订单详情
     *
     * @param body 请求体
     * @return
     */
    @o(a = "designatedDriver/strokeDetails")
    d.b_2<PassengerListBean> getStrokeDetails(@c.c.a_2 aa body);


    /**
     * 无法联系用户
     *
     * @param body 请求体
     * @return
     */
    @o(a = "express/cancelOrderNoContact")
    d.b_2<BaseBean> cancelOrderNoContact(@c.c.a_2 aa body);

}
