/*
 * Retrofit declaration of the HTTP endpoints the client calls. Each method names a path relative
 * to the Retrofit instance's base URL and sends its RequestBody unchanged as the request body. The
 * parsed response comes back as an RxJava 1 Observable of the named bean type, and plain status
 * replies share BaseBean. All methods but one are POSTs; getRecommendShare is a GET with no body.
 * Declaring Observable return types and bean responses means the Retrofit instance that creates
 * this interface needs an RxJava call adapter and a converter that can build these bean classes
 * from the response.
 */
package cn.seldenor.ezcx.client.apublic.model.api;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import cn.seldenor.ezcx.client.apublic.model.entity.AcceptorderBean;
import cn.seldenor.ezcx.client.apublic.model.entity.AccreditBean;
import cn.seldenor.ezcx.client.apublic.model.entity.AppointmentBean;
import cn.seldenor.ezcx.client.apublic.model.entity.AuthBean;
import cn.seldenor.ezcx.client.apublic.model.entity.AuthinfoBean;
import cn.seldenor.ezcx.client.apublic.model.entity.BankBean;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.CartypeBean;
import cn.seldenor.ezcx.client.apublic.model.entity.CertificationstatusBean;
import cn.seldenor.ezcx.client.apublic.model.entity.ConfigBean;
import cn.seldenor.ezcx.client.apublic.model.entity.ConfigEntity;
import cn.seldenor.ezcx.client.apublic.model.entity.DaijiaInfomationBean;
import cn.seldenor.ezcx.client.apublic.model.entity.DriverAssessInfoBean;
import cn.seldenor.ezcx.client.apublic.model.entity.DriverEvaluationPassengersBean;
import cn.seldenor.ezcx.client.apublic.model.entity.ExpressMycarBean;
import cn.seldenor.ezcx.client.apublic.model.entity.HeatmapBean;
import cn.seldenor.ezcx.client.apublic.model.entity.MessagessBean;
import cn.seldenor.ezcx.client.apublic.model.entity.OrderLocationBean;
import cn.seldenor.ezcx.client.apublic.model.entity.OrderModeBean;
import cn.seldenor.ezcx.client.apublic.model.entity.PassengerListBean;
import cn.seldenor.ezcx.client.apublic.model.entity.PayBean;
import cn.seldenor.ezcx.client.apublic.model.entity.QuxiaoBean;
import cn.seldenor.ezcx.client.apublic.model.entity.RecommendBean;
import cn.seldenor.ezcx.client.apublic.model.entity.RelanameAuthBean;
import cn.seldenor.ezcx.client.apublic.model.entity.ServiceTypeIdBean;
import cn.seldenor.ezcx.client.apublic.model.entity.StopOrContinueJoinBean;
import cn.seldenor.ezcx.client.apublic.model.entity.StrokeEntity;
import cn.seldenor.ezcx.client.apublic.model.entity.SystemconfigurationBean;
import cn.seldenor.ezcx.client.apublic.model.entity.TopromoteBean;
import cn.seldenor.ezcx.client.apublic.model.entity.TransactionRecordBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UnderwayStrokeBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UnreadMsgCountBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UpdateInfoBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.model.entity.rdersModeBean;

import rx.Observable;

/**
 * api
 */

public interface ApiService {

    /**
     * 修改手机号码
     */
    @POST("user/changemobile")
    Observable<BaseBean> changeMobile(@Body RequestBody Params);

    /**
     * 修改密码
     */
    @POST("user/changepassword")
    Observable<BaseBean> changePassword(@Body RequestBody Params);

    /**
     * 意见反馈和建议
     */
    @POST("feedback/feedback")
    Observable<BaseBean> submitFeedback(@Body RequestBody Params);

    /**
     * 提交提现申请
     */
    @POST("withdraw/applywithdraw")
    Observable<BaseBean> applyWithdraw(@Body RequestBody Params);

    /**
     * 微信充值
     */
    @POST("bind/wx_putmoney")
    Observable<PayBean> wxPutMoney(@Body RequestBody Params);

    /**
     * 充值
     */
    @POST("bind/putmoney")
    Observable<PayBean> putMoney(@Body RequestBody Params);

    /**
     * 系统配置
     */
    @POST("config/systemSettings")
    Observable<ConfigBean> getSystemSettings(@Body RequestBody Params);

    /**
     * Posts to the same report/report path as reportIncidentAlt below, with the same body and
     * response types, so the two methods send identical requests.
     */
    @POST("report/report")
    Observable<BaseBean> reportIncident(@Body RequestBody Params);
    /**
     * Same path, body and response bean as reportIncident above; a change to the report path or
     * response type has to be made on both declarations to keep callers consistent.
     */
    @POST("report/report")
    Observable<BaseBean> reportIncidentAlt(@Body RequestBody Params);

    /**
     * 获取汽车品牌
     */
    @POST("car/vehiclebrandtwo")
    Observable<CartypeBean> getVehicleBrandTwo(@Body RequestBody Params);

    /**
     * 获取车系
     */
    @POST("car/vehiclemodeltwo")
    Observable<CartypeBean> getVehicleModelTwo(@Body RequestBody Params);

    /**
     * 检测版本更新
     */
    @POST("version/checkUpdate")
    Observable<UpdateInfoBean> checkUpdate(@Body RequestBody Params);

    /**
     * 高速顺风车 获取是否认证过
     */
    @POST("express/expresscertifystatus")
    Observable<CertificationstatusBean> getExpressCertifyStatus(@Body RequestBody Params);

    /**
     * 定制出租车 获取是否认证过
     */
    @POST("tailoredTaxi/tailoredTaxiCertifyStatus")
    Observable<CertificationstatusBean> getTailoredTaxiCertifyStatus(@Body RequestBody Params);

    /**
     * 代驾信息输入
     */
    @POST("designatedDriver/informatioInput")
    Observable<DaijiaInfomationBean> submitDesignatedDriverInfo(@Body RequestBody Params);

   /**
    * 获取未读消息条数
    */
    @POST("message/unreadcount")
    Observable<UnreadMsgCountBean> getUnreadMessageCount(@Body RequestBody Params);

    /**
     * 高速顺风车派单
     */
    @POST("express/dispatchvehicle")
    Observable<AcceptorderBean> expressDispatchVehicle(@Body RequestBody Params);

  /**
   * 代驾派单
   */
    @POST("designatedDriver/dispatchVehicle")
    Observable<AcceptorderBean> designatedDriverDispatchVehicle(@Body RequestBody Params);

    /**
     * 联系客服
     */
    @POST("contactUs/commit")
    Observable<BaseBean> contactUsCommit(@Body RequestBody Params);

    /**
     * 行程详情
     */
    @POST("express/strokedetails")
    Observable<PassengerListBean> getExpressStrokeDetails(@Body RequestBody Params);

    /**
     * 乘客到座点（乘客是否已上车最终确认接口）
     */
    @POST("express/seatincoach")
    Observable<BaseBean> expressSeatInCoach(@Body RequestBody Params);

    /**
     * 拼车停止/拼车继续
     */
    @POST("express/carpoolingSwitch")
    Observable<StopOrContinueJoinBean> expressCarpoolingSwitch(@Body RequestBody Params);

    /**
     * 乘客到目的地
     */
    @POST("express/arrivedestination")
    Observable<BaseBean> expressArriveDestination(@Body RequestBody Params);

    /**
     * 到达起点
     */
    @POST("express/arriveorigin")
    Observable<BaseBean> expressArriveOrigin(@Body RequestBody Params);

    /**
     * 乘客上车接口
     */
    @POST("express/passengerGetOn")
    Observable<BaseBean> expressPassengerGetOn(@Body RequestBody Params);

    /**
     * 我的车辆列表
     */
    @POST("car/myCarList")
    Observable<ExpressMycarBean> getMyCarList(@Body RequestBody Params);

    /**
     * 分享推广
     */
    @GET("config/recommend/share")
    Observable<RecommendBean> getRecommendShare();

    /**
     * 发送验证码
     */
    @POST("user/sendverifycode")
    Observable<BaseBean> sendVerifyCode(@Body RequestBody Params);

    /**
     * 校验验证码
     */
    @POST("user/judge_code")
    Observable<BaseBean> judgeCode(@Body RequestBody Params);

    /**
     * 设置密码
     */
    @POST("user/set_password")
    Observable<UserEntry> setPassword(@Body RequestBody Params);

    /**
     * 校验手机号是否已注册
     */
    @POST("user/is_reg")
    Observable<BaseBean> isRegistered(@Body RequestBody Params);

    /**
     * 按用户id发送验证码
     */
    @POST("user/sendverifycodebyuid")
    Observable<BaseBean> sendVerifyCodeByUid(@Body RequestBody Params);

    /**
     * 用户登录
     */
    @POST("user/signin")
    Observable<UserEntry> signIn(@Body RequestBody Params);

    /**
     * 验证码登录
     */
    @POST("user/verifycodelogin")
    Observable<UserEntry> verifyCodeLogin(@Body RequestBody Params);

    /**
     * 忘记/修改密码接口
     */
    @POST("user/forgetpassword")
    Observable<UserEntry> forgetPassword(@Body RequestBody Params);

    /**
     * 高速顺风车认证第一步
     */
    @POST("express/expresscertifyone")
    Observable<AuthBean> expressCertifyOne(@Body RequestBody Params);

    /**
     * 高速顺风车认证第二步
     */
    @POST("express/expresscertifytwo")
    Observable<AuthBean> expressCertifyTwo(@Body RequestBody Params);

    /**
     * 定制出租车认证第一步
     */
    @POST("tailoredTaxi/tailoredTaxiCertifyOne")
    Observable<AuthBean> tailoredTaxiCertifyOne(@Body RequestBody Params);

    /**
     * 定制出租车认证第二步
     */
    @POST("tailoredTaxi/tailoredTaxiCertifyTwo")
    Observable<AuthBean> tailoredTaxiCertifyTwo(@Body RequestBody Params);

    /**
     * 添加车辆信息
     */
    @POST("car/addCar")
    Observable<AuthBean> addCar(@Body RequestBody Params);

    /**
     * 消息列表
     */
    @POST("message/messagelists")
    Observable<MessagessBean> getMessageList(@Body RequestBody Params);

    /**
     * 消息标记已读
     */
    @POST("message/signread")
    Observable<BaseBean> signRead(@Body RequestBody Params);

    /**
     * 消息删除
     */
    @POST("message/deletemessage")
    Observable<BaseBean> deleteMessage(@Body RequestBody Params);

    /**
     * 退出登录
     */
    @POST("user/signout")
    Observable<BaseBean> signOut(@Body RequestBody Params);

    /**
     * 个人中心
     */
    @POST("user/personalinformation")
    Observable<UserEntry> getPersonalInformation(@Body RequestBody Params);

    /**
     * 获取进行中的行程
     */
    @POST("order/driverUnderwayStroke")
    Observable<UnderwayStrokeBean> getDriverUnderwayStroke(@Body RequestBody Params);

    /**
     * 编辑信息
     */
    @POST("user/editprofile")
    Observable<UserEntry> editProfile(@Body RequestBody Params);

    /**
     * 获取所有行程列表接口
     */
    @POST("express/strokelist")
    Observable<StrokeEntity> getExpressStrokeList(@Body RequestBody Params);

    /**
     * 账户明细
     */
    @POST("user/accountdetails")
    Observable<TransactionRecordBean> getAccountDetails(@Body RequestBody Params);

    /**
     * 系统配置
     */
    @POST("config/systemconfiguration")
    Observable<SystemconfigurationBean> getSystemConfiguration(@Body RequestBody Params);

    /**
     * 绑卡接口
     */
    @POST("bankcard/bindbankcard")
    Observable<BaseBean> bindBankCard(@Body RequestBody Params);

    /**
     * 银行卡列表
     */
    @POST("bankcard/bankcardlists")
    Observable<BankBean> getBankCardList(@Body RequestBody Params);

    /**
     * 实名认证
     */
    @POST("user/autonym")
    Observable<RelanameAuthBean> autonym(@Body RequestBody Params);

    /**
     * 删除银行卡
     */
    @POST("bankcard/deletecard")
    Observable<BaseBean> deleteCard(@Body RequestBody Params);

    /**
     * 设置常用地址
     */
    @POST("user/setcommonaddress")
    Observable<BaseBean> setCommonAddress(@Body RequestBody Params);

    /**
     * 保存常用地址、近五次目的地、口令
     */
    @POST("express/setSendOrderLocation")
    Observable<BaseBean> setSendOrderLocation(@Body RequestBody Params);

    /**
     * 获取常用地址、近五次目的地、口令
     */
    @POST("express/getSendOrderLocation")
    Observable<OrderLocationBean> getSendOrderLocation(@Body RequestBody Params);

    /**
     * 删除地址、目的地、口令
     */
    @POST("express/deleteSendOrderLocation")
    Observable<BaseBean> deleteSendOrderLocation(@Body RequestBody Params);

    /**
     * 获取接单模式
     */
    @POST("user/orderReceivingMode")
    Observable<OrderModeBean> getOrderReceivingMode(@Body RequestBody Params);

    /**
     * 设置接单模式
     */
    @POST("express/setOrdersMode")
    Observable<rdersModeBean> setOrdersMode(@Body RequestBody Params);

    /**
     * Redis中配置的相关信息
     */
    @POST("config/redisConfiguration")
    Observable<ConfigEntity> getRedisConfiguration(@Body RequestBody Params);

    /**
     * 热力图
     */
    @POST("order/coverage")
    Observable<HeatmapBean> getOrderCoverage(@Body RequestBody Params);

    /**
     * 预约定制车列表
     */
    @POST("tailoredTaxi/bookingOrderList")
    Observable<AppointmentBean> getTailoredTaxiBookingList(@Body RequestBody params);
    /**
     * 预约高速顺风车列表
     */
    @POST("express/bookingOrderList")
    Observable<AppointmentBean> getExpressBookingList(@Body RequestBody params);
    /**
     * 预约网约车列表
     */
    @POST("taxi/bookingOrderList")
    Observable<AppointmentBean> getTaxiBookingList(@Body RequestBody params);

    /**
     * 获得订单类型serviceTypeId
     */
    @POST("service/serviceTypeId")
    Observable<ServiceTypeIdBean> getServiceTypeId(@Body RequestBody Params);
    /**
     * 获取所有授权(绑定)信息接口
     */
    @POST("bind/authinfo")
    Observable<AuthinfoBean> getBindAuthInfo(@Body RequestBody Params);

    /**
     * 绑定账户
     */
    @POST("bind/bind_account")
    Observable<AccreditBean> bindAccount(@Body RequestBody Params);
    /**
     * 解除授权(绑定)接口
     */
    @POST("bind/del_bind")
    Observable<BaseBean> deleteBind(@Body RequestBody Params);

    /**
     * 计价规则
     */
    @POST("config/valuationStatic")
    Observable<BaseBean> getValuationStatic(@Body RequestBody Params);
   /**
     * 获取动态分享
     */
    @POST("content/get_extension")
    Observable<TopromoteBean> getExtension(@Body RequestBody Params);

    /**
     * 获取代驾信息可选评价项
     */
    @POST("driverAssess/driverAssessInfoV2")
    Observable<DriverAssessInfoBean> getDriverAssessInfo(@Body RequestBody Params);
    /**
     * 查看乘客评价
     */
    @POST("driverAssess/examinePassengeEvaluateV2")
    Observable<DriverEvaluationPassengersBean> getPassengerEvaluation(@Body RequestBody Params);

    /**
     * 高速顺风车取消订单
     */
    @POST("express/cancelorder")
    Observable<QuxiaoBean> expressCancelOrder(@Body RequestBody Params);

    /**
     * 定制出租车取消订单
     */
    @POST("tailoredTaxi/cancelOrderTwo")
    Observable<BaseBean> tailoredTaxiCancelOrderTwo(@Body RequestBody Params);

    /**
     * 代驾取消订单
     */
    @POST("designatedDriver/cancelOrder")
    Observable<BaseBean> designatedDriverCancelOrder(@Body RequestBody Params);

    /**
     * 网约车取消订单
     */
    @POST("taxi/cancelOrderTwo")
    Observable<BaseBean> taxiCancelOrderTwo(@Body RequestBody Params);

    /**
     * 收车（切换服务前下线）
     */
    @POST("user/offline")
    Observable<BaseBean> offline(@Body RequestBody Params);

    /**
     * 扫码快速出车
     */
    @POST("scan/quickDriveOut")
    Observable<BaseBean> quickDriveOut(@Body RequestBody Params);

}
