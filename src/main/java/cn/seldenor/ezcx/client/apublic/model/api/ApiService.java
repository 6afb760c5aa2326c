package cn.seldenor.ezcx.client.apublic.model.api;

import okhttp3.RequestBody;

import c.c.a_2;
import c.c.f;
import c.c.o;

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
    @o(a = "user/changemobile")
    Observable<BaseBean> changeMobile(@a_2 RequestBody Params);

    /**
     * 修改密码
     */
    @o(a = "user/changepassword")
    Observable<BaseBean> changePassword(@a_2 RequestBody Params);

    /**
     * 意见反馈和建议
     */
    @o(a = "feedback/feedback")
    Observable<BaseBean> submitFeedback(@a_2 RequestBody Params);

    /**
     * 提交提现申请
     */
    @o(a = "withdraw/applywithdraw")
    Observable<BaseBean> applyWithdraw(@a_2 RequestBody Params);

    /**
     * 微信充值
     */
    @o(a = "bind/wx_putmoney")
    Observable<PayBean> wxPutMoney(@a_2 RequestBody Params);

    /**
     * 充值
     */
    @o(a = "bind/putmoney")
    Observable<PayBean> putMoney(@a_2 RequestBody Params);

    /**
     * 系统配置
     */
    @o(a = "config/systemSettings")
    Observable<ConfigBean> getSystemSettings(@a_2 RequestBody Params);

    /**
     * Declared with the same path and parameter form as reportIncidentAlt below, so both methods
     * send the same request. Editing this path leaves the other method on the old one.
     */
    @o(a = "report/report")
    Observable<BaseBean> reportIncident(@a_2 RequestBody Params);
    /**
     * Identical to reportIncident above apart from the name, so callers of either reach
     * report/report. Removing one makes its callers fail to compile rather than changing any
     * request.
     */
    @o(a = "report/report")
    Observable<BaseBean> reportIncidentAlt(@a_2 RequestBody Params);

    /**
     * 获取汽车品牌
     */
    @o(a = "car/vehiclebrandtwo")
    Observable<CartypeBean> getVehicleBrandTwo(@a_2 RequestBody Params);

    /**
     * 获取车系
     */
    @o(a = "car/vehiclemodeltwo")
    Observable<CartypeBean> getVehicleModelTwo(@a_2 RequestBody Params);

    /**
     * 检测版本更新
     */
    @o(a = "version/checkUpdate")
    Observable<UpdateInfoBean> checkUpdate(@a_2 RequestBody Params);

    /**
     * 高速顺风车 获取是否认证过
     */
    @o(a = "express/expresscertifystatus")
    Observable<CertificationstatusBean> getExpressCertifyStatus(@a_2 RequestBody Params);

    /**
     * 定制出租车 获取是否认证过
     */
    @o(a = "tailoredTaxi/tailoredTaxiCertifyStatus")
    Observable<CertificationstatusBean> getTailoredTaxiCertifyStatus(@a_2 RequestBody Params);

    /**
     * 代驾信息输入
     */
    @o(a = "designatedDriver/informatioInput")
    Observable<DaijiaInfomationBean> submitDesignatedDriverInfo(@a_2 RequestBody Params);

   /**
    * 获取未读消息条数
    */
    @o(a = "message/unreadcount")
    Observable<UnreadMsgCountBean> getUnreadMessageCount(@a_2 RequestBody Params);

    /**
     * 高速顺风车派单
     */
    @o(a = "express/dispatchvehicle")
    Observable<AcceptorderBean> expressDispatchVehicle(@a_2 RequestBody Params);

  /**
   * 代驾派单
   */
    @o(a = "designatedDriver/dispatchVehicle")
    Observable<AcceptorderBean> designatedDriverDispatchVehicle(@a_2 RequestBody Params);

    /**
     * 联系客服
     */
    @o(a = "contactUs/commit")
    Observable<BaseBean> contactUsCommit(@a_2 RequestBody Params);

    /**
     * 行程详情
     */
    @o(a = "express/strokedetails")
    Observable<PassengerListBean> getExpressStrokeDetails(@a_2 RequestBody Params);

    /**
     * 乘客到座点（乘客是否已上车最终确认接口）
     */
    @o(a = "express/seatincoach")
    Observable<BaseBean> expressSeatInCoach(@a_2 RequestBody Params);

    /**
     * 拼车停止/拼车继续
     */
    @o(a = "express/carpoolingSwitch")
    Observable<StopOrContinueJoinBean> expressCarpoolingSwitch(@a_2 RequestBody Params);

    /**
     * 乘客到目的地
     */
    @o(a = "express/arrivedestination")
    Observable<BaseBean> expressArriveDestination(@a_2 RequestBody Params);

    /**
     * 到达起点
     */
    @o(a = "express/arriveorigin")
    Observable<BaseBean> expressArriveOrigin(@a_2 RequestBody Params);

    /**
     * 乘客上车接口
     */
    @o(a = "express/passengerGetOn")
    Observable<BaseBean> expressPassengerGetOn(@a_2 RequestBody Params);

    /**
     * 我的车辆列表
     */
    @o(a = "car/myCarList")
    Observable<ExpressMycarBean> getMyCarList(@a_2 RequestBody Params);

    /**
     * 分享推广
     */
    @f(a = "config/recommend/share")
    Observable<RecommendBean> getRecommendShare();

    /**
     * 发送验证码
     */
    @o(a = "user/sendverifycode")
    Observable<BaseBean> sendVerifyCode(@a_2 RequestBody Params);

    /**
     * 校验验证码
     */
    @o(a = "user/judge_code")
    Observable<BaseBean> judgeCode(@a_2 RequestBody Params);

    /**
     * 设置密码
     */
    @o(a = "user/set_password")
    Observable<UserEntry> setPassword(@a_2 RequestBody Params);

    /**
     * 校验手机号是否已注册
     */
    @o(a = "user/is_reg")
    Observable<BaseBean> isRegistered(@a_2 RequestBody Params);

    /**
     * 按用户id发送验证码
     */
    @o(a = "user/sendverifycodebyuid")
    Observable<BaseBean> sendVerifyCodeByUid(@a_2 RequestBody Params);

    /**
     * 用户登录
     */
    @o(a = "user/signin")
    Observable<UserEntry> signIn(@a_2 RequestBody Params);

    /**
     * 验证码登录
     */
    @o(a = "user/verifycodelogin")
    Observable<UserEntry> verifyCodeLogin(@a_2 RequestBody Params);

    /**
     * 忘记/修改密码接口
     */
    @o(a = "user/forgetpassword")
    Observable<UserEntry> forgetPassword(@a_2 RequestBody Params);

    /**
     * 高速顺风车认证第一步
     */
    @o(a = "express/expresscertifyone")
    Observable<AuthBean> expressCertifyOne(@a_2 RequestBody Params);

    /**
     * 高速顺风车认证第二步
     */
    @o(a = "express/expresscertifytwo")
    Observable<AuthBean> expressCertifyTwo(@a_2 RequestBody Params);

    /**
     * 定制出租车认证第一步
     */
    @o(a = "tailoredTaxi/tailoredTaxiCertifyOne")
    Observable<AuthBean> tailoredTaxiCertifyOne(@a_2 RequestBody Params);

    /**
     * 定制出租车认证第二步
     */
    @o(a = "tailoredTaxi/tailoredTaxiCertifyTwo")
    Observable<AuthBean> tailoredTaxiCertifyTwo(@a_2 RequestBody Params);

    /**
     * 添加车辆信息
     */
    @o(a = "car/addCar")
    Observable<AuthBean> addCar(@a_2 RequestBody Params);

    /**
     * 消息列表
     */
    @o(a = "message/messagelists")
    Observable<MessagessBean> getMessageList(@a_2 RequestBody Params);

    /**
     * 消息标记已读
     */
    @o(a = "message/signread")
    Observable<BaseBean> signRead(@a_2 RequestBody Params);

    /**
     * 消息删除
     */
    @o(a = "message/deletemessage")
    Observable<BaseBean> deleteMessage(@a_2 RequestBody Params);

    /**
     * 退出登录
     */
    @o(a = "user/signout")
    Observable<BaseBean> signOut(@a_2 RequestBody Params);

    /**
     * 个人中心
     */
    @o(a = "user/personalinformation")
    Observable<UserEntry> getPersonalInformation(@a_2 RequestBody Params);

    /**
     * 获取进行中的行程
     */
    @o(a = "order/driverUnderwayStroke")
    Observable<UnderwayStrokeBean> getDriverUnderwayStroke(@a_2 RequestBody Params);

    /**
     * 编辑信息
     */
    @o(a = "user/editprofile")
    Observable<UserEntry> editProfile(@a_2 RequestBody Params);

    /**
     * 获取所有行程列表接口
     */
    @o(a = "express/strokelist")
    Observable<StrokeEntity> getExpressStrokeList(@a_2 RequestBody Params);

    /**
     * 账户明细
     */
    @o(a = "user/accountdetails")
    Observable<TransactionRecordBean> getAccountDetails(@a_2 RequestBody Params);

    /**
     * 系统配置
     */
    @o(a = "config/systemconfiguration")
    Observable<SystemconfigurationBean> getSystemConfiguration(@a_2 RequestBody Params);

    /**
     * 绑卡接口
     */
    @o(a = "bankcard/bindbankcard")
    Observable<BaseBean> bindBankCard(@a_2 RequestBody Params);

    /**
     * 银行卡列表
     */
    @o(a = "bankcard/bankcardlists")
    Observable<BankBean> getBankCardList(@a_2 RequestBody Params);

    /**
     * 实名认证
     */
    @o(a = "user/autonym")
    Observable<RelanameAuthBean> autonym(@a_2 RequestBody Params);

    /**
     * 删除银行卡
     */
    @o(a = "bankcard/deletecard")
    Observable<BaseBean> deleteCard(@a_2 RequestBody Params);

    /**
     * 设置常用地址
     */
    @o(a = "user/setcommonaddress")
    Observable<BaseBean> setCommonAddress(@a_2 RequestBody Params);

    /**
     * 保存常用地址、近五次目的地、口令
     */
    @o(a = "express/setSendOrderLocation")
    Observable<BaseBean> setSendOrderLocation(@a_2 RequestBody Params);

    /**
     * 获取常用地址、近五次目的地、口令
     */
    @o(a = "express/getSendOrderLocation")
    Observable<OrderLocationBean> getSendOrderLocation(@a_2 RequestBody Params);

    /**
     * 删除地址、目的地、口令
     */
    @o(a = "express/deleteSendOrderLocation")
    Observable<BaseBean> deleteSendOrderLocation(@a_2 RequestBody Params);

    /**
     * 获取接单模式
     */
    @o(a = "user/orderReceivingMode")
    Observable<OrderModeBean> getOrderReceivingMode(@a_2 RequestBody Params);

    /**
     * 设置接单模式
     */
    @o(a = "express/setOrdersMode")
    Observable<rdersModeBean> setOrdersMode(@a_2 RequestBody Params);

    /**
     * Redis中配置的相关信息
     */
    @o(a = "config/redisConfiguration")
    Observable<ConfigEntity> getRedisConfiguration(@a_2 RequestBody Params);

    /**
     * 热力图
     */
    @o(a = "order/coverage")
    Observable<HeatmapBean> getOrderCoverage(@a_2 RequestBody Params);

    /**
     * 预约定制车列表
     */
    @o(a = "tailoredTaxi/bookingOrderList")
    Observable<AppointmentBean> getTailoredTaxiBookingList(@a_2 RequestBody params);
    /**
     * 预约高速顺风车列表
     */
    @o(a = "express/bookingOrderList")
    Observable<AppointmentBean> getExpressBookingList(@a_2 RequestBody params);
    /**
     * 预约网约车列表
     */
    @o(a = "taxi/bookingOrderList")
    Observable<AppointmentBean> getTaxiBookingList(@a_2 RequestBody params);

    /**
     * 获得订单类型serviceTypeId
     */
    @o(a = "service/serviceTypeId")
    Observable<ServiceTypeIdBean> getServiceTypeId(@a_2 RequestBody Params);
    /**
     * 获取所有授权(绑定)信息接口
     */
    @o(a = "bind/authinfo")
    Observable<AuthinfoBean> getBindAuthInfo(@a_2 RequestBody Params);

    /**
     * 绑定账户
     */
    @o(a = "bind/bind_account")
    Observable<AccreditBean> bindAccount(@a_2 RequestBody Params);
    /**
     * 解除授权(绑定)接口
     */
    @o(a = "bind/del_bind")
    Observable<BaseBean> deleteBind(@a_2 RequestBody Params);

    /**
     * 计价规则
     */
    @o(a = "config/valuationStatic")
    Observable<BaseBean> getValuationStatic(@a_2 RequestBody Params);
   /**
     * 获取动态分享
     */
    @o(a = "content/get_extension")
    Observable<TopromoteBean> getExtension(@a_2 RequestBody Params);

    /**
     * 获取代驾信息可选评价项
     */
    @o(a = "driverAssess/driverAssessInfoV2")
    Observable<DriverAssessInfoBean> getDriverAssessInfo(@a_2 RequestBody Params);
    /**
     * 查看乘客评价
     */
    @o(a = "driverAssess/examinePassengeEvaluateV2")
    Observable<DriverEvaluationPassengersBean> getPassengerEvaluation(@a_2 RequestBody Params);

    /**
     * 高速顺风车取消订单
     */
    @o(a = "express/cancelorder")
    Observable<QuxiaoBean> expressCancelOrder(@a_2 RequestBody Params);

    /**
     * 定制出租车取消订单
     */
    @o(a = "tailoredTaxi/cancelOrderTwo")
    Observable<BaseBean> tailoredTaxiCancelOrderTwo(@a_2 RequestBody Params);

    /**
     * 代驾取消订单
     */
    @o(a = "designatedDriver/cancelOrder")
    Observable<BaseBean> designatedDriverCancelOrder(@a_2 RequestBody Params);

    /**
     * 网约车取消订单
     */
    @o(a = "taxi/cancelOrderTwo")
    Observable<BaseBean> taxiCancelOrderTwo(@a_2 RequestBody Params);

    /**
     * 收车（切换服务前下线）
     */
    @o(a = "user/offline")
    Observable<BaseBean> offline(@a_2 RequestBody Params);

    /**
     * 扫码快速出车
     */
    @o(a = "scan/quickDriveOut")
    Observable<BaseBean> quickDriveOut(@a_2 RequestBody Params);

}
