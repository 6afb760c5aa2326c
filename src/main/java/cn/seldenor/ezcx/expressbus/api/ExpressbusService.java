/*
 * Declares the Retrofit endpoints the API client posts to; each takes a ready-made RequestBody as
 * the whole POST body and returns an RxJava 1 Observable of the parsed response bean. Paths are
 * relative, so they resolve against the base URL of the Retrofit instance that builds this
 * interface.
 */
package cn.seldenor.ezcx.expressbus.api;

import okhttp3.RequestBody;

import retrofit2.http.POST;

import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.GatheringBean;
import cn.seldenor.ezcx.client.apublic.model.entity.GrabOrderBean;
import cn.seldenor.ezcx.client.apublic.model.entity.QuxiaoBean;
import cn.seldenor.ezcx.expressbus.bean.ExpressbusListBean;
import cn.seldenor.ezcx.expressbus.bean.PeiceDetailedBean;

public interface ExpressbusService {

    @POST("express/nearbyorder")
    rx.Observable<ExpressbusListBean> nearbyOrders(@retrofit2.http.Body RequestBody body);
    @POST("express/competitionorder")
    rx.Observable<GrabOrderBean> competitionOrder(@retrofit2.http.Body RequestBody body);
    @POST("express/gathering")
    rx.Observable<GatheringBean> gathering(@retrofit2.http.Body RequestBody body);
    /**
     * This path sits under comments rather than express, unlike the other six.
     */
    @POST("comments/ordercomments")
    rx.Observable<BaseBean> orderComments(@retrofit2.http.Body RequestBody body);
    @POST("express/priceDetail")
    rx.Observable<PeiceDetailedBean> priceDetail(@retrofit2.http.Body RequestBody body);
    @POST("express/cancelorder")
    rx.Observable<QuxiaoBean> cancelOrder(@retrofit2.http.Body RequestBody body);
    @POST("express/cancelOrderNoContact")
    rx.Observable<QuxiaoBean> cancelOrderNoContact(@retrofit2.http.Body RequestBody body);

}
