/*
 * Builds the app's server requests: each public request method collects its arguments into an
 * ArrayMap under the server's field names, most starting from the uid and token pair, passes the
 * map to RequestEncryptor.buildRequestBody and returns the matching ApiService Observable as it
 * is. Several methods pick one of two or three endpoints from a serviceType, authType or type
 * value. Photos travel inline as Base64 text read from local files. A separate part calls a
 * face-verification service over OkHttp: init builds the client and main-thread Handler,
 * getAccessToken obtains and stores a token, and verifyLiveness sends a photo with that token,
 * each reporting through ResultCallback on the main thread.
 */
package cn.seldenor.ezcx.client.apublic.model.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.seldenor.ezcx.client.apublic.api.AccessTokenResult;
import cn.seldenor.ezcx.client.apublic.api.ApiError;
import cn.seldenor.ezcx.client.apublic.api.ResultCallback;
import cn.seldenor.ezcx.client.apublic.base.BaseApiClient;
import cn.seldenor.ezcx.client.apublic.base.HostSetting;
import cn.seldenor.ezcx.client.apublic.crypto.RequestEncryptor;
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
import cn.seldenor.ezcx.client.apublic.model.entity.LivenessVsIdcardResult;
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求入口：把调用方的参数按服务器字段名放进请求体（RequestEncryptor.buildRequestBody），
 * 再交给 ApiService 对应的接口。另有在线活体（公安验证）的 access_token 与比对请求。
 */
public class ApiManager extends BaseApiClient<ApiService, ApiManager> {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ApiManager instance;

    /**
     * Private so getInstance is the only way in; the liveness fields stay null until init runs.
     */
    private ApiManager() {
    }

    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected Class<ApiService> getServiceClass() {
        // The service interface reported to BaseApiClient; every request method calls getService()
        // and uses this interface.
        return ApiService.class;
    }

    /**
     * 带 uid 和 token 的请求参数
     */
    private static Map<String, Object> params(int uid, String token) {
        // A new map per call, so callers can add keys without affecting other requests; uid is
        // stored boxed as an Integer.
        Map<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        return map;
    }

    /**
     * 照片内容：读取文件并 Base64 编码（同 verifyLiveness）；没有路径（修改认证时未重拍的照片）或读取失败时为 null，不上传
     */
    private static String photo(String filePath) {
        // TextUtils.isEmpty treats both null and an empty string as no photo, and returns before
        // any file access.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        try {
            // NO_WRAP keeps the Base64 text on one line without the line breaks the default flag
            // inserts, so it stays a single field value.
            return Base64.encodeToString(readFile(new File(filePath)), Base64.NO_WRAP);
        } catch (IOException e) {
            // A read error is only logged; the request still goes out, with this field null.
            e.printStackTrace();
            return null;
        }
    }

    //region 账号

    /**
     * 发送验证码
     */
    public rx.Observable<BaseBean> sendVerifyCode(String phone, int type) {
        // No uid or token, so this works before login; only the phone number and the type code are
        // sent.
        Map<String, Object> map = new ArrayMap<>();
        map.put("mobile_phone", phone);
        map.put("type", type);
        return getService().sendVerifyCode(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 按用户id发送验证码（改密码、换手机号）
     */
    public rx.Observable<BaseBean> sendSmsCode(int uid, String token, String phone, int type) {
        // Same fields as sendVerifyCode plus uid and token, sent to the by-uid endpoint rather
        // than the anonymous one.
        Map<String, Object> map = params(uid, token);
        map.put("mobile_phone", phone);
        map.put("type", type);
        return getService().sendVerifyCodeByUid(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 校验验证码
     */
    public rx.Observable<BaseBean> checkVerifyCode(String phone, String verifyCode, int type) {
        // Sent without login fields: the phone, the code the user typed and the same kind of type
        // value used when requesting a code, to the judgeCode endpoint.
        Map<String, Object> map = new ArrayMap<>();
        map.put("mobile_phone", phone);
        map.put("verify_code", verifyCode);
        map.put("type", type);
        return getService().judgeCode(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 校验手机号是否已注册
     */
    public rx.Observable<BaseBean> checkPhone(String phone) {
        // Only the phone number is sent; the answer comes back as a BaseBean.
        Map<String, Object> map = new ArrayMap<>();
        map.put("mobile_phone", phone);
        return getService().isRegistered(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 验证码登录，参数由调用方组好
     */
    public rx.Observable<UserEntry> login(Map<String, Object> param) {
        // The caller's map goes through as is, so its keys must already be the server's field
        // names.
        return getService().verifyCodeLogin(RequestEncryptor.buildRequestBody(param));
    }

    /**
     * 密码登录，附带经纬度和设备信息
     */
    public rx.Observable<UserEntry> register(String phone, String password, String lat, String lon, String deviceId,
                                     String macAddress, String imsi, String imei, String cityCode, String adcode) {
        // Sends phone and password with position and the putDevice fields to the signIn endpoint;
        // lat and lon arrive as strings here and are sent as text.
        Map<String, Object> map = new ArrayMap<>();
        map.put("mobile_phone", phone);
        map.put("password", password);
        map.put("lat", lat);
        map.put("lon", lon);
        putDevice(map, deviceId, macAddress, imsi, imei, cityCode, adcode);
        return getService().signIn(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 设置密码（带验证码）
     */
    public rx.Observable<UserEntry> resetPassword(String phone, String verifyCode, String password, String lat, String lon,
                                          String deviceId, String macAddress, String imsi, String imei,
                                          String cityCode, String adcode) {
        // The sign-in fields plus verify_code, sent to setPassword; the device block is the same
        // one putDevice adds for login.
        Map<String, Object> map = new ArrayMap<>();
        map.put("mobile_phone", phone);
        map.put("verify_code", verifyCode);
        map.put("password", password);
        map.put("lat", lat);
        map.put("lon", lon);
        putDevice(map, deviceId, macAddress, imsi, imei, cityCode, adcode);
        return getService().setPassword(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 忘记密码：验证码和两次输入的新密码
     */
    public rx.Observable<UserEntry> changePassword(String phone, String verifyCode, String password, String confirmPassword,
                                           String lat, String lon, String deviceId, String macAddress,
                                           String imsi, String imei, String cityCode, String adcode) {
        // Sends both typed passwords as given, with the code, position and device fields, to
        // forgetPassword.
        Map<String, Object> map = new ArrayMap<>();
        map.put("mobile_phone", phone);
        map.put("verify_code", verifyCode);
        map.put("password", password);
        map.put("confirm_password", confirmPassword);
        map.put("lat", lat);
        map.put("lon", lon);
        putDevice(map, deviceId, macAddress, imsi, imei, cityCode, adcode);
        return getService().forgetPassword(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * Device block shared by the three password requests: platform is always the literal android,
     * and the other six values are the caller's, stored even when null.
     */
    private static void putDevice(Map<String, Object> map, String deviceId, String macAddress, String imsi,
                                  String imei, String cityCode, String adcode) {
        map.put("platform", "android");
        map.put("device_id", deviceId);
        map.put("login_mac", macAddress);
        map.put("login_imsi", imsi);
        map.put("login_imei", imei);
        map.put("city_code", cityCode);
        map.put("adcode", adcode);
    }

    /**
     * 修改登录密码
     */
    public rx.Observable<BaseBean> changeLoginPassword(int uid, String token, String verifyCode, String password) {
        // verify_code and the new password go with uid and token; no device fields are added here.
        Map<String, Object> map = params(uid, token);
        map.put("verify_code", verifyCode);
        map.put("password", password);
        return getService().changePassword(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 修改手机号码
     */
    public rx.Observable<BaseBean> changePhoneNumber(int uid, String token, String phone, String verifyCode) {
        // The new phone number and its verify_code go with uid and token to changeMobile.
        Map<String, Object> map = params(uid, token);
        map.put("mobile_phone", phone);
        map.put("verify_code", verifyCode);
        return getService().changeMobile(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 个人中心
     */
    public rx.Observable<UserEntry> getUserInfo(int uid, String token) {
        // Body is just the uid and token pair.
        return getService().getPersonalInformation(RequestEncryptor.buildRequestBody(params(uid, token)));
    }

    /**
     * 编辑信息：昵称、头像
     */
    public rx.Observable<UserEntry> updateUserInfo(int uid, String token, String nickname, String avatar) {
        // avatar is a local file path that photo() turns into Base64, or null when the path is
        // empty or unreadable, so the nickname can be changed without a new picture.
        Map<String, Object> map = params(uid, token);
        map.put("nickname", nickname);
        map.put("avatar", photo(avatar));
        return getService().editProfile(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 实名认证
     */
    public rx.Observable<RelanameAuthBean> realNameAuthentication(int uid, String token, String realName, String identityCard) {
        // real_name and identity_card go with uid and token to the autonym endpoint.
        Map<String, Object> map = params(uid, token);
        map.put("real_name", realName);
        map.put("identity_card", identityCard);
        return getService().autonym(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 退出登录
     */
    public rx.Observable<BaseBean> requestLogout(int uid, String token) {
        // Body is just the uid and token pair, sent to signOut.
        return getService().signOut(RequestEncryptor.buildRequestBody(params(uid, token)));
    }

    /**
     * 收车（切换服务前下线）
     */
    public rx.Observable<BaseBean> updateStatus(int uid, String token) {
        // Same uid and token body as requestLogout, sent to the offline endpoint instead.
        return getService().offline(RequestEncryptor.buildRequestBody(params(uid, token)));
    }

    /**
     * 设置常用地址
     */
    public rx.Observable<BaseBean> addCommonAddress(int uid, String token, String address, double lon, double lat,
                                            String city, String cityCode, String adcode, String district,
                                            int addressCode) {
        // Coordinates are doubles here, unlike the string coordinates of the login requests;
        // addressCode is passed through as an int.
        Map<String, Object> map = params(uid, token);
        map.put("address", address);
        map.put("lon", lon);
        map.put("lat", lat);
        map.put("city", city);
        map.put("city_code", cityCode);
        map.put("adcode", adcode);
        map.put("district", district);
        map.put("address_code", addressCode);
        return getService().setCommonAddress(RequestEncryptor.buildRequestBody(map));
    }

    //endregion

    //region 配置

    /**
     * 系统配置
     */
    public rx.Observable<ConfigBean> getConfig() {
        // An empty map still goes through buildRequestBody, so this request is built the same way
        // as the others rather than with no body.
        return getService().getSystemSettings(RequestEncryptor.buildRequestBody(new ArrayMap<String, Object>()));
    }

    /**
     * Redis中配置的相关信息
     */
    public rx.Observable<ConfigEntity> getRedisConfig() {
        // Same empty-map body as getConfig, sent to getRedisConfiguration.
        return getService().getRedisConfiguration(RequestEncryptor.buildRequestBody(new ArrayMap<String, Object>()));
    }

    /**
     * 系统配置（提现时间等）
     */
    public rx.Observable<SystemconfigurationBean> getSystemConfiguration(int uid, String token) {
        // Body is just the uid and token pair.
        return getService().getSystemConfiguration(RequestEncryptor.buildRequestBody(params(uid, token)));
    }

    /**
     * 检测版本更新
     */
    public rx.Observable<UpdateInfoBean> checkUpdate(int appType, int platformType, int versionCode) {
        // No login fields; the three numbers are sent as given.
        Map<String, Object> map = new ArrayMap<>();
        map.put("app_type", appType);
        map.put("platform_type", platformType);
        map.put("version_code", versionCode);
        return getService().checkUpdate(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 获得订单类型serviceTypeId
     */
    public rx.Observable<ServiceTypeIdBean> getServiceTypeId(int uid, String token) {
        // Body is just the uid and token pair.
        return getService().getServiceTypeId(RequestEncryptor.buildRequestBody(params(uid, token)));
    }

    /**
     * 获取动态分享（首页广告）
     */
    public rx.Observable<TopromoteBean> getTopromote(int uid, String token) {
        // Body is just the uid and token pair, sent to getExtension.
        return getService().getExtension(RequestEncryptor.buildRequestBody(params(uid, token)));
    }

    /**
     * 分享推广
     */
    public rx.Observable<RecommendBean> getRecommendInfo() {
        // The only request in this class sent without a request body.
        return getService().getRecommendShare();
    }

    /**
     * 计价规则：所在城市是否开通该业务（code 为 express / tailoredTaxi / designatedDriver）
     */
    public rx.Observable<BaseBean> checkCityCode(String code, String cityCode, String adcode) {
        // Sends the business code with both city_code and adcode, with no login fields.
        Map<String, Object> map = new ArrayMap<>();
        map.put("code", code);
        map.put("city_code", cityCode);
        map.put("adcode", adcode);
        return getService().getValuationStatic(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 热力图
     */
    public rx.Observable<HeatmapBean> getHeatmap(String cityCode, String adcode, int serviceType) {
        // No login fields: city_code, adcode and service_type go to getOrderCoverage.
        Map<String, Object> map = new ArrayMap<>();
        map.put("city_code", cityCode);
        map.put("adcode", adcode);
        map.put("service_type", serviceType);
        return getService().getOrderCoverage(RequestEncryptor.buildRequestBody(map));
    }

    //endregion

    //region 出车、接单设置

    /**
     * 出车/收车：serviceType 2 为高速顺风车，4 为代驾
     */
    public rx.Observable<AcceptorderBean> acceptOrder(int uid, String token, int carStatus, int serviceType, String adcode) {
        // Only serviceType 4 goes to the designated-driver endpoint; every other value, 2
        // included, goes to the express endpoint. The same map, with car_status, is sent either
        // way.
        Map<String, Object> map = params(uid, token);
        map.put("car_status", carStatus);
        map.put("service_type", serviceType);
        map.put("adcode", adcode);
        if (serviceType == 4) {
            return getService().designatedDriverDispatchVehicle(RequestEncryptor.buildRequestBody(map));
        }
        return getService().expressDispatchVehicle(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 获取接单模式
     */
    public rx.Observable<OrderModeBean> getOrderMode(int uid, String token, int serviceType) {
        // service_type is added to the uid and token pair.
        Map<String, Object> map = params(uid, token);
        map.put("service_type", serviceType);
        return getService().getOrderReceivingMode(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 设置接单模式：预约时间段和方式
     */
    public rx.Observable<rdersModeBean> saveOrderSettings(int uid, String token, int serviceType, int orderType, int type,
                                                 long startTime, long endTime) {
        // The window goes out as two long values with the order and type codes, as given by the
        // caller.
        Map<String, Object> map = params(uid, token);
        map.put("service_type", serviceType);
        map.put("order_type", orderType);
        map.put("type", type);
        map.put("start_time", startTime);
        map.put("end_time", endTime);
        return getService().setOrdersMode(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 获取常用地址、近五次目的地、口令
     */
    public rx.Observable<OrderLocationBean> getOrderLocation(int uid, String token, int serviceType) {
        // service_type is added to the uid and token pair.
        Map<String, Object> map = params(uid, token);
        map.put("service_type", serviceType);
        return getService().getSendOrderLocation(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 保存接单目的地
     */
    public rx.Observable<BaseBean> updateLocation(int uid, String token, int serviceType, String address, double lon, double lat) {
        // The destination's address and coordinates go with service_type to setSendOrderLocation.
        Map<String, Object> map = params(uid, token);
        map.put("service_type", serviceType);
        map.put("address", address);
        map.put("lon", lon);
        map.put("lat", lat);
        return getService().setSendOrderLocation(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 删除接单目的地
     */
    public rx.Observable<BaseBean> updateOrderMode(int uid, String token, int id) {
        // Sends only the destination id, with uid and token, to deleteSendOrderLocation.
        Map<String, Object> map = params(uid, token);
        map.put("id", id);
        return getService().deleteSendOrderLocation(RequestEncryptor.buildRequestBody(map));
    }

    //endregion

    //region 行程、订单

    /**
     * 进行中的行程
     */
    public rx.Observable<UnderwayStrokeBean> getUnderwayStroke(int uid, String token) {
        // Body is just the uid and token pair.
        return getService().getDriverUnderwayStroke(RequestEncryptor.buildRequestBody(params(uid, token)));
    }

    /**
     * 行程详情（乘客订单列表）
     */
    public rx.Observable<PassengerListBean> getPassengerList(int uid, String token, int strokeId) {
        // Both overloads use the same endpoint; this one leaves lat and lon out of the body
        // instead of sending zeros.
        Map<String, Object> map = params(uid, token);
        map.put("stroke_id", strokeId);
        return getService().getExpressStrokeDetails(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 行程详情，附带司机当前位置
     */
    public rx.Observable<PassengerListBean> getPassengerList(int uid, String token, int strokeId, double lat, double lon) {
        // Adds the driver's lat and lon to the stroke_id body, to the same endpoint as the shorter
        // overload.
        Map<String, Object> map = params(uid, token);
        map.put("stroke_id", strokeId);
        map.put("lat", lat);
        map.put("lon", lon);
        return getService().getExpressStrokeDetails(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 所有行程列表
     */
    public rx.Observable<StrokeEntity> getRoutes(int uid, String token, int page) {
        Map<String, Object> map = params(uid, token);
        // by_no carries the page number, as in the other paged lists here.
        map.put("by_no", page);
        return getService().getExpressStrokeList(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 预约网约车列表
     */
    public rx.Observable<AppointmentBean> getAppointments(int uid, String token, int count, int page) {
        // The three booking lists differ only in endpoint; pageParams builds the same uid, token,
        // count and by_no body for each.
        return getService().getTaxiBookingList(RequestEncryptor.buildRequestBody(pageParams(uid, token, count, page)));
    }

    /**
     * 预约定制车列表
     */
    public rx.Observable<AppointmentBean> getAppointmentHistory(int uid, String token, int count, int page) {
        // Same body as getAppointments, sent to the tailored-taxi booking list.
        return getService().getTailoredTaxiBookingList(RequestEncryptor.buildRequestBody(pageParams(uid, token, count, page)));
    }

    /**
     * 预约高速顺风车列表
     */
    public rx.Observable<AppointmentBean> getPendingAppointments(int uid, String token, int count, int page) {
        // Same body as getAppointments, sent to the express booking list.
        return getService().getExpressBookingList(RequestEncryptor.buildRequestBody(pageParams(uid, token, count, page)));
    }

    /**
     * Adds count and the page number, under by_no, to the uid and token pair.
     */
    private static Map<String, Object> pageParams(int uid, String token, int count, int page) {
        Map<String, Object> map = params(uid, token);
        map.put("count", count);
        map.put("by_no", page);
        return map;
    }

    /**
     * 到达起点
     */
    public rx.Observable<BaseBean> confirmPickup(int uid, String token, int orderId, double lat, double lon) {
        // Sends the order id with the current position and no address, unlike the boarding and
        // arrival calls.
        Map<String, Object> map = params(uid, token);
        map.put("order_id", orderId);
        map.put("lat", lat);
        map.put("lon", lon);
        return getService().expressArriveOrigin(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 乘客上车
     */
    public rx.Observable<BaseBean> confirmBoarding(int uid, String token, int orderId, double lat, double lon, String address) {
        // Order id, position and address go to expressPassengerGetOn.
        Map<String, Object> map = params(uid, token);
        map.put("order_id", orderId);
        map.put("lat", lat);
        map.put("lon", lon);
        map.put("address", address);
        return getService().expressPassengerGetOn(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 乘客到目的地
     */
    public rx.Observable<BaseBean> endTrip(int uid, String token, double lat, double lon, int orderId, String address) {
        // lat and lon come before orderId in the parameter list, unlike confirmBoarding; the
        // server reads the map keys, so the order matters only to callers.
        Map<String, Object> map = params(uid, token);
        map.put("lat", lat);
        map.put("lon", lon);
        map.put("order_id", orderId);
        map.put("address", address);
        return getService().expressArriveDestination(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 拼车停止/拼车继续
     */
    public rx.Observable<StopOrContinueJoinBean> stopOrContinueJoin(int uid, String token, int strokeId) {
        // Same endpoint as setCarpoolingSwitch, but the body carries stroke_id instead of order_id
        // and carpooling_switch.
        Map<String, Object> map = params(uid, token);
        map.put("stroke_id", strokeId);
        return getService().expressCarpoolingSwitch(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 先接他(1)/先送他(2)
     */
    public rx.Observable<StopOrContinueJoinBean> setCarpoolingSwitch(int uid, String token, int orderId, int carpoolingSwitch) {
        // Sends the order id and the chosen switch value to the carpooling endpoint that
        // stopOrContinueJoin also uses.
        Map<String, Object> map = params(uid, token);
        map.put("order_id", orderId);
        map.put("carpooling_switch", carpoolingSwitch);
        return getService().expressCarpoolingSwitch(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 取消订单（高速顺风车），isResponsible 为 1 时表示司机确认承担违约金
     */
    public rx.Observable<QuxiaoBean> cancelOrder(int uid, String token, int orderId, int isDriver, String note, int isResponsible) {
        // is_responsible is sent with the order id, driver flag and note to expressCancelOrder.
        Map<String, Object> map = params(uid, token);
        map.put("order_id", orderId);
        map.put("is_driver", isDriver);
        map.put("note", note);
        map.put("is_responsible", isResponsible);
        return getService().expressCancelOrder(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 取消订单：serviceType 2 定制出租车，3 代驾，4 网约车
     */
    public rx.Observable<BaseBean> cancelOrderWithReason(int uid, String token, int orderId, int isDriver, String note, int serviceType) {
        // 3 goes to the designated-driver endpoint, 4 to the taxi endpoint, and any other value to
        // the tailored-taxi endpoint, so serviceType 5 also cancels through
        // tailoredTaxiCancelOrderTwo.
        Map<String, Object> map = params(uid, token);
        map.put("order_id", orderId);
        map.put("is_driver", isDriver);
        map.put("note", note);
        if (serviceType == 3) {
            return getService().designatedDriverCancelOrder(RequestEncryptor.buildRequestBody(map));
        } else if (serviceType == 4) {
            return getService().taxiCancelOrderTwo(RequestEncryptor.buildRequestBody(map));
        }
        return getService().tailoredTaxiCancelOrderTwo(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 查看乘客评价：dateType 1 日、2 周、3 月，params 中为 start / end
     */
    public rx.Observable<DriverEvaluationPassengersBean> evaluatePassenger(int uid, String token, int dateType, int serviceType,
                                                                  Map<String, Object> params) {
        // params is merged last with putAll, so a key in it such as date_type replaces the value
        // set above; null params adds nothing.
        Map<String, Object> map = params(uid, token);
        map.put("date_type", dateType);
        map.put("service_type", serviceType);
        if (params != null) {
            map.putAll(params);
        }
        return getService().getPassengerEvaluation(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 申诉（举报）
     */
    public rx.Observable<BaseBean> submitAppeal(int uid, String token, int userId, int orderId, int isDriver, String reason) {
        // user_id, order_id, the driver flag and reason go to reportIncident.
        Map<String, Object> map = params(uid, token);
        map.put("user_id", userId);
        map.put("order_id", orderId);
        map.put("is_driver", isDriver);
        map.put("reason", reason);
        return getService().reportIncident(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 投诉
     */
    public rx.Observable<BaseBean> submitComplaint(int uid, String token, int userId, int orderId, String content,
                                           int isDriver, String reason) {
        // Same fields as submitAppeal plus content, sent to reportIncidentAlt instead.
        Map<String, Object> map = params(uid, token);
        map.put("user_id", userId);
        map.put("order_id", orderId);
        map.put("content", content);
        map.put("is_driver", isDriver);
        map.put("reason", reason);
        return getService().reportIncidentAlt(RequestEncryptor.buildRequestBody(map));
    }

    //endregion

    //region 消息、反馈

    /**
     * 获取未读消息条数
     */
    public rx.Observable<UnreadMsgCountBean> getUnreadMsgCount(int uid, String token) {
        // Body is just the uid and token pair.
        return getService().getUnreadMessageCount(RequestEncryptor.buildRequestBody(params(uid, token)));
    }

    /**
     * 消息列表
     */
    public rx.Observable<MessagessBean> getMessages(int uid, String token, int page) {
        // by_no carries the page number.
        Map<String, Object> map = params(uid, token);
        map.put("by_no", page);
        return getService().getMessageList(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 消息标记已读
     */
    public rx.Observable<BaseBean> readMessage(int uid, String token, int messageId) {
        // message_id is added to the uid and token pair.
        Map<String, Object> map = params(uid, token);
        map.put("message_id", messageId);
        return getService().signRead(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 消息删除
     */
    public rx.Observable<BaseBean> deleteMessage(int uid, String token, int messageId) {
        // Same body as readMessage, sent to deleteMessage.
        Map<String, Object> map = params(uid, token);
        map.put("message_id", messageId);
        return getService().deleteMessage(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 意见反馈和建议
     */
    public rx.Observable<BaseBean> submitFeedback(int uid, String token, String content) {
        // content is added to the uid and token pair.
        Map<String, Object> map = params(uid, token);
        map.put("content", content);
        return getService().submitFeedback(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 联系客服
     */
    public rx.Observable<BaseBean> submitContact(int uid, String token, String content, String type, String email) {
        // content, type and email go with uid and token to contactUsCommit; type is a string here.
        Map<String, Object> map = params(uid, token);
        map.put("content", content);
        map.put("type", type);
        map.put("email", email);
        return getService().contactUsCommit(RequestEncryptor.buildRequestBody(map));
    }

    //endregion

    //region 钱包、车辆、认证

    /**
     * 账户明细
     */
    public rx.Observable<TransactionRecordBean> getTransactionRecords(int uid, String token, int page, int type, String date) {
        // The page number, record type and date string go with uid and token to getAccountDetails.
        Map<String, Object> map = params(uid, token);
        map.put("by_no", page);
        map.put("type", type);
        map.put("date", date);
        return getService().getAccountDetails(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 银行卡列表
     */
    public rx.Observable<BankBean> getBankCards(int uid, String token) {
        // Body is just the uid and token pair.
        return getService().getBankCardList(RequestEncryptor.buildRequestBody(params(uid, token)));
    }

    /**
     * 删除银行卡
     */
    public rx.Observable<BaseBean> deleteBankCard(int uid, String token, int bankcardId) {
        // bankcard_id is added to the uid and token pair.
        Map<String, Object> map = params(uid, token);
        map.put("bankcard_id", bankcardId);
        return getService().deleteCard(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 我的车辆列表
     */
    public rx.Observable<ExpressMycarBean> getMyCars(int uid, String token, int page) {
        // by_no carries the page number.
        Map<String, Object> map = params(uid, token);
        map.put("by_no", page);
        return getService().getMyCarList(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 车主认证状态：type 为 specialtrain 时查定制出租车，否则查高速顺风车
     */
    public rx.Observable<CertificationstatusBean> getCertificationStatus(int uid, String token, String type) {
        // equals is called on the literal, so a null type is safe and compares false; a null or
        // differently cased type queries the express status. type is sent in both cases.
        Map<String, Object> map = params(uid, token);
        map.put("type", type);
        if ("specialtrain".equals(type)) {
            return getService().getTailoredTaxiCertifyStatus(RequestEncryptor.buildRequestBody(map));
        }
        return getService().getExpressCertifyStatus(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 车辆认证（第二步）：authType 0 高速顺风车，1 定制出租车
     */
    public rx.Observable<AuthBean> submitCarAuth(int authType, int uid, String token, String licencePlate, String ownerName,
                                         String vehicleBrand, long registrationDate, String engineNumber, int certifyId,
                                         String drivingPermitPhoto, String commercialPolicyPhoto,
                                         String driverQualificationCertificate, String vehicleOperatingLicense,
                                         String drivingPermitDeputyPage, String emissions,
                                         String vehicleIdentificationNumber) {
        // carParams builds the shared vehicle fields and photos and only certify_id is added here;
        // authType 1 selects the tailored-taxi endpoint and any other value the express one.
        Map<String, Object> map = carParams(uid, token, licencePlate, ownerName, vehicleBrand, registrationDate,
                engineNumber, drivingPermitPhoto, commercialPolicyPhoto, driverQualificationCertificate,
                vehicleOperatingLicense, drivingPermitDeputyPage, emissions, vehicleIdentificationNumber);
        map.put("certify_id", certifyId);
        if (authType == 1) {
            return getService().tailoredTaxiCertifyTwo(RequestEncryptor.buildRequestBody(map));
        }
        return getService().expressCertifyTwo(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 车辆申报：另带服务类型、所属公司、上岗证号和两张照片
     */
    public rx.Observable<AuthBean> submitCarAuthWithCompany(int uid, String token, String licencePlate, String ownerName,
                                                    String vehicleBrand, long registrationDate, String engineNumber,
                                                    String cityCode, String adcode, String drivingPermitPhoto,
                                                    String commercialPolicyPhoto, String driverQualificationCertificate,
                                                    String vehicleOperatingLicense, String drivingPermitDeputyPage,
                                                    String emissions, String vehicleIdentificationNumber,
                                                    int serviceType, String taxiCompany, String cardSerNum,
                                                    String cardPhoto, String taxiCompanyPic) {
        // Reuses carParams, then adds location, service type, company and two more photos, also
        // converted by photo(); a blank path leaves that photo null.
        Map<String, Object> map = carParams(uid, token, licencePlate, ownerName, vehicleBrand, registrationDate,
                engineNumber, drivingPermitPhoto, commercialPolicyPhoto, driverQualificationCertificate,
                vehicleOperatingLicense, drivingPermitDeputyPage, emissions, vehicleIdentificationNumber);
        map.put("city_code", cityCode);
        map.put("adcode", adcode);
        map.put("service_type", serviceType);
        map.put("taxi_company", taxiCompany);
        map.put("card_ser_num", cardSerNum);
        map.put("card_fdz", photo(cardPhoto));
        map.put("taxi_company_pic", photo(taxiCompanyPic));
        return getService().addCar(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * Five of the fields are file paths that photo() reads and encodes on the calling thread at
     * call time; the rest go in as given.
     */
    private static Map<String, Object> carParams(int uid, String token, String licencePlate, String ownerName,
                                                 String vehicleBrand, long registrationDate, String engineNumber,
                                                 String drivingPermitPhoto, String commercialPolicyPhoto,
                                                 String driverQualificationCertificate, String vehicleOperatingLicense,
                                                 String drivingPermitDeputyPage, String emissions,
                                                 String vehicleIdentificationNumber) {
        Map<String, Object> map = params(uid, token);
        map.put("licence_plate", licencePlate);
        map.put("owner_name", ownerName);
        map.put("vehicle_brand", vehicleBrand);
        map.put("vehicle_registration_date", registrationDate);
        map.put("engine_number", engineNumber);
        map.put("driving_permit_photo", photo(drivingPermitPhoto));
        map.put("commercial_policy_photo", photo(commercialPolicyPhoto));
        map.put("driver_qualification_certificate", photo(driverQualificationCertificate));
        map.put("vehicle_operating_license", photo(vehicleOperatingLicense));
        map.put("driving_permit_deputy_page", photo(drivingPermitDeputyPage));
        map.put("emissions", emissions);
        map.put("vehicle_identification_number", vehicleIdentificationNumber);
        return map;
    }

    /**
     * 代驾信息输入
     */
    public rx.Observable<DaijiaInfomationBean> submitSubstituteInformation(int uid, String token, String realName,
                                                                   String identityCard, String nativePlace,
                                                                   String applyCity, String drivingLicenseNumber,
                                                                   long drivingLicenseExpire, String drivingLicenseType,
                                                                   int isRegularTeam, int isEmployed,
                                                                   String workedPlatform, String workHistory,
                                                                   String trips) {
        // No photos here; the license expiry is a long and the two team flags are ints, all sent
        // as given.
        Map<String, Object> map = params(uid, token);
        map.put("real_name", realName);
        map.put("identity_card", identityCard);
        map.put("native_place", nativePlace);
        map.put("apply_city", applyCity);
        map.put("driving_license_number", drivingLicenseNumber);
        map.put("driving_license_expire", drivingLicenseExpire);
        map.put("driving_license_type", drivingLicenseType);
        map.put("is_regular_team", isRegularTeam);
        map.put("is_employed", isEmployed);
        map.put("worked_platform", workedPlatform);
        map.put("work_history", workHistory);
        map.put("trips", trips);
        return getService().submitDesignatedDriverInfo(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 绑定银行卡
     */
    public rx.Observable<BaseBean> bindBankCard(int uid, String token, String name, String bankCard, String bankCardType,
                                        String verifyCode, String mobilePhone, String city, String lineNumber) {
        // The card, its type, holder name, phone, verify_code, city and line number go with uid
        // and token to bindBankCard.
        Map<String, Object> map = params(uid, token);
        map.put("name", name);
        map.put("bank_card", bankCard);
        map.put("bank_card_type", bankCardType);
        map.put("verify_code", verifyCode);
        map.put("mobile_phone", mobilePhone);
        map.put("city", city);
        map.put("line_number", lineNumber);
        return getService().bindBankCard(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 提现到银行卡
     */
    public rx.Observable<BaseBean> applyWithdraw(int uid, String token, double amount, int bankcardId) {
        // amount goes in as a double with the chosen bankcard_id.
        Map<String, Object> map = params(uid, token);
        map.put("amount", amount);
        map.put("bankcard_id", bankcardId);
        return getService().applyWithdraw(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 提现到支付宝
     */
    public rx.Observable<PayBean> putMoney(int uid, String token, double amount, String aliUserId) {
        // amount and ali_userid go with uid and token to putMoney.
        Map<String, Object> map = params(uid, token);
        map.put("amount", amount);
        map.put("ali_userid", aliUserId);
        return getService().putMoney(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 提现到微信
     */
    public rx.Observable<PayBean> wxPutMoney(int uid, String token, double amount, String wxOpenid) {
        // Same shape as putMoney, with wx_openid in place of ali_userid.
        Map<String, Object> map = params(uid, token);
        map.put("amount", amount);
        map.put("wx_openid", wxOpenid);
        return getService().wxPutMoney(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 支付宝授权信息（发起支付宝授权用）
     */
    public rx.Observable<AuthinfoBean> getBindAuthInfo(int uid, String token) {
        // Body is just the uid and token pair.
        return getService().getBindAuthInfo(RequestEncryptor.buildRequestBody(params(uid, token)));
    }

    /**
     * 绑定提现账户：type 为 ali 或 wx，openid 为支付宝用户id或微信openid
     */
    public rx.Observable<AccreditBean> bindAccount(int uid, String token, String type, String openid, String accessToken) {
        // type, openid and access_token go with uid and token to bindAccount.
        Map<String, Object> map = params(uid, token);
        map.put("type", type);
        map.put("openid", openid);
        map.put("access_token", accessToken);
        return getService().bindAccount(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 解除绑定：type 为 ali 或 wx
     */
    public rx.Observable<BaseBean> deleteBind(int uid, String token, String type) {
        // Only type is added, so one call unbinds one kind of account.
        Map<String, Object> map = params(uid, token);
        map.put("type", type);
        return getService().deleteBind(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 汽车品牌
     */
    public rx.Observable<CartypeBean> getVehicleBrands(int uid, String token) {
        // Body is just the uid and token pair.
        return getService().getVehicleBrandTwo(RequestEncryptor.buildRequestBody(params(uid, token)));
    }

    /**
     * 品牌下的车系（所在城市可选的）
     */
    public rx.Observable<CartypeBean> getVehicleModels(int uid, String token, int brandId, String cityCode) {
        // brand_id and city_code are added to the uid and token pair.
        Map<String, Object> map = params(uid, token);
        map.put("brand_id", brandId);
        map.put("city_code", cityCode);
        return getService().getVehicleModelTwo(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 司机认证（第一步，身份证和驾驶证）：authType 0 高速顺风车，1 定制出租车；isUpdate 1 为修改已提交的认证
     */
    public rx.Observable<AuthBean> submitDriverAuth(int authType, int uid, String token, String realName,
                                            String drivingLicenseNumber, long receiveDate, int isUpdate, int certifyId,
                                            String drivingLicensePhoto, String drivingLicenseDeputy,
                                            String identityCardFront, String identityCardBack, String cityName,
                                            String age, int gender) {
        // Four fields are local photo paths converted by photo() on the calling thread; authType 1
        // goes to tailoredTaxiCertifyOne and any other value to expressCertifyOne. age is sent as
        // a string and gender as an int.
        Map<String, Object> map = params(uid, token);
        map.put("real_name", realName);
        map.put("driving_license_number", drivingLicenseNumber);
        map.put("receive_date", receiveDate);
        map.put("is_update", isUpdate);
        map.put("certify_id", certifyId);
        map.put("driving_license_photo", photo(drivingLicensePhoto));
        map.put("driving_license_deputy", photo(drivingLicenseDeputy));
        map.put("identity_card_front", photo(identityCardFront));
        map.put("identity_card_back", photo(identityCardBack));
        map.put("city_name", cityName);
        map.put("age", age);
        map.put("gender", gender);
        if (authType == 1) {
            return getService().tailoredTaxiCertifyOne(RequestEncryptor.buildRequestBody(map));
        }
        return getService().expressCertifyOne(RequestEncryptor.buildRequestBody(map));
    }

    /**
     * 绩效统计：dateType 1 日、2 周、3 月，params 中为 start / end
     */
    public rx.Observable<DriverAssessInfoBean> getDriverAssessInfo(int uid, String token, int dateType, int serviceType,
                                                          Map<String, Object> params) {
        // Same merge rule as evaluatePassenger: entries in params replace date_type or
        // service_type when they share a key.
        Map<String, Object> map = params(uid, token);
        map.put("date_type", dateType);
        map.put("service_type", serviceType);
        if (params != null) {
            map.putAll(params);
        }
        return getService().getDriverAssessInfo(RequestEncryptor.buildRequestBody(map));
    }

    //endregion

    //region 在线活体（公安验证）

    private static final String TOKEN_URL = "https://aip.baidubce.com/oauth/2.0/token";
    /**
     * Passed through HostSetting.url before use; verifyLiveness appends the access token to it as
     * a query parameter.
     */
    private static final String VERIFY_URL = "https://aip.baidubce.com/rest/2.0/face/v3/person/verify";

    /**
     * Created by init and used by both liveness calls, which expect init to have run first.
     */
    private OkHttpClient httpClient;
    /**
     * Posts callbacks to the main thread, because OkHttp's enqueue calls back on its own worker
     * thread.
     */
    private Handler mainHandler;
    /**
     * Written on an OkHttp thread in getAccessToken and read by verifyLiveness on the caller's
     * thread; volatile makes the new value visible. Null until a token request succeeds.
     */
    private volatile String accessToken;

    /**
     * Builds the client only once, so later calls find httpClient set and do nothing; the
     * 20-second connect, read and write timeouts apply to both liveness requests.
     */
    public void init(Context context) {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * 用 API Key / Secret Key 换取 access_token，成功后保存供 verifyLiveness 使用
     */
    public void getAccessToken(final ResultCallback<AccessTokenResult> callback, String apiKey, String secretKey) {
        // Client-credentials grant in a form-encoded body, with the key and secret sent as
        // client_id and client_secret.
        RequestBody body = new FormBody.Builder()
                .add("grant_type", "client_credentials")
                .add("client_id", apiKey)
                .add("client_secret", secretKey)
                .build();
        Request request = new Request.Builder().url(HostSetting.url(TOKEN_URL)).post(body).build();
        // enqueue runs the call off the calling thread; each outcome is passed to postFailure or
        // postSuccess, which move it to the main thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(callback, new ApiError("access_token 请求失败", e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing body becomes an empty string, which Gson parses to null, so the check
                // below reports it as a failure.
                String text = response.body() == null ? "" : response.body().string();
                AccessTokenResult result;
                try {
                    // Malformed JSON throws a RuntimeException, reported as a failure carrying the
                    // raw reply text.
                    result = new Gson().fromJson(text, AccessTokenResult.class);
                } catch (RuntimeException e) {
                    postFailure(callback, new ApiError("access_token 解析失败：" + text, e));
                    return;
                }
                // Success needs a non-empty token; an error reply that parses but has no token
                // lands here.
                if (result == null || TextUtils.isEmpty(result.getToken())) {
                    postFailure(callback, new ApiError("access_token 获取失败：" + text));
                    return;
                }
                // Stored before the callback is posted, so code in onSuccess can call
                // verifyLiveness with this token.
                accessToken = result.getToken();
                postSuccess(callback, result);
            }
        });
    }

    /**
     * 人脸照片与姓名、身份证号比对，返回相似度得分
     */
    public void verifyLiveness(String name, String idCard, String filePath,
                               final ResultCallback<LivenessVsIdcardResult> callback) {
        String image;
        try {
            // The photo is read and encoded on the calling thread before any network work; a read
            // error is reported through the callback on the main thread and nothing is sent.
            image = Base64.encodeToString(readFile(new File(filePath)), Base64.NO_WRAP);
        } catch (IOException e) {
            postFailure(callback, new ApiError("照片读取失败", e));
            return;
        }
        // JSON body: the Base64 image with image_type BASE64, the ID number, the name, and NORMAL
        // quality and liveness control levels.
        JsonObject json = new JsonObject();
        json.addProperty("image", image);
        json.addProperty("image_type", "BASE64");
        json.addProperty("id_card_number", idCard);
        json.addProperty("name", name);
        json.addProperty("quality_control", "NORMAL");
        json.addProperty("liveness_control", "NORMAL");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        // Uses the token saved by the last successful getAccessToken, appended to the query
        // string.
        String url = HostSetting.url(VERIFY_URL) + "?access_token=" + accessToken;
        Request request = new Request.Builder().url(url).post(body).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(callback, new ApiError("比对请求失败", e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                JsonObject object;
                try {
                    // Malformed JSON becomes a failure carrying the raw reply text, as in
                    // getAccessToken.
                    object = new Gson().fromJson(text, JsonObject.class);
                } catch (RuntimeException e) {
                    postFailure(callback, new ApiError("比对结果解析失败：" + text, e));
                    return;
                }
                // Fails when the reply is empty, has an error_code other than 0, or lacks a result
                // object; error_code 0, or none, together with a result object passes.
                if (object == null || (object.has("error_code") && object.get("error_code").getAsInt() != 0)
                        || !object.has("result") || !object.get("result").isJsonObject()) {
                    postFailure(callback, new ApiError("比对失败：" + text));
                    return;
                }
                // Only the result object is mapped to LivenessVsIdcardResult; the outer reply
                // fields are dropped.
                postSuccess(callback, new Gson().fromJson(object.get("result"), LivenessVsIdcardResult.class));
            }
        });
    }

    /**
     * Sizes the buffer from file.length() and loops because read may return fewer bytes than
     * asked, stopping when the buffer is full or the stream ends; the stream is closed in finally
     * even when a read throws.
     */
    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            while (offset < data.length) {
                int n = in.read(data, offset, data.length - offset);
                if (n < 0) {
                    break;
                }
                offset += n;
            }
            return data;
        } finally {
            in.close();
        }
    }

    /**
     * Runs onSuccess on the main thread through mainHandler, which init must have created.
     */
    private <T> void postSuccess(final ResultCallback<T> callback, final T result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Runs onFailure on the main thread, so failures from OkHttp threads and from the file read
     * reach the caller on the same thread.
     */
    private <T> void postFailure(final ResultCallback<T> callback, final ApiError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error);
            }
        });
    }

    //endregion
}
