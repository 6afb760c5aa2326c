package cn.seldenor.ezcx.expressbus.api;

import okhttp3.RequestBody;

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
    rx.Observable<ExpressbusListBean> nearbyOrders(@c.c.a_2 RequestBody body);
    @o(a = "express/competitionorder")
    rx.Observable<GrabOrderBean> competitionOrder(@c.c.a_2 RequestBody body);
    @o(a = "express/gathering")
    rx.Observable<GatheringBean> gathering(@c.c.a_2 RequestBody body);
    @o(a = "comments/ordercomments")
    rx.Observable<BaseBean> orderComments(@c.c.a_2 RequestBody body);
    @o(a = "express/priceDetail")
    rx.Observable<PeiceDetailedBean> priceDetail(@c.c.a_2 RequestBody body);
    @o(a = "express/cancelorder")
    rx.Observable<QuxiaoBean> cancelOrder(@c.c.a_2 RequestBody body);
    @o(a = "express/cancelOrderNoContact")
    rx.Observable<QuxiaoBean> cancelOrderNoContact(@c.c.a_2 RequestBody body);

}
