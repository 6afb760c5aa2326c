package cn.seldenor.ezcx.expressbus.api;

import a.aa;

import c.c.o;

import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.GatheringBean;
import cn.seldenor.ezcx.client.apublic.model.entity.GrabOrderBean;
import cn.seldenor.ezcx.client.apublic.model.entity.QuxiaoBean;
import cn.seldenor.ezcx.expressbus.bean.ExpressbusListBean;
import cn.seldenor.ezcx.expressbus.bean.PeiceDetailedBean;

/**
 * Paths are relative to the client's base address and must keep their exact case, e.g. priceDetail
 * and cancelOrderNoContact. Each call takes the single body ExpressbusApi builds.
 */
public interface ExpressbusService {

    @o(a = "express/nearbyorder")
    d.b_2<ExpressbusListBean> nearbyOrders(@c.c.a_2 aa body);
    @o(a = "express/competitionorder")
    d.b_2<GrabOrderBean> competitionOrder(@c.c.a_2 aa body);
    @o(a = "express/gathering")
    d.b_2<GatheringBean> gathering(@c.c.a_2 aa body);
    @o(a = "comments/ordercomments")
    d.b_2<BaseBean> orderComments(@c.c.a_2 aa body);
    @o(a = "express/priceDetail")
    d.b_2<PeiceDetailedBean> priceDetail(@c.c.a_2 aa body);
    @o(a = "express/cancelorder")
    d.b_2<QuxiaoBean> cancelOrder(@c.c.a_2 aa body);
    @o(a = "express/cancelOrderNoContact")
    d.b_2<QuxiaoBean> cancelOrderNoContact(@c.c.a_2 aa body);

}
