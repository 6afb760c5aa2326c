// The platform's stand-in server (not the real platform): a driver account and what hangs off it.
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Plain fields, so a run can set up any profile it needs before it starts the app. */
public class Driver {
    public int id;
    public String phone;
    /** null while the driver has not set one (signed up by code). */
    public String password;
    /** null while signed out. */
    public String token;
    public String userSig;
    public String deviceId = "";
    public String nickname;
    public int gender = 1;
    public String avatar = "";
    public int grade = 1;
    public String realName = "";
    public String identityCard = "";
    public int autonym;
    public double balance;
    public int servicePoint = 100;
    /** car_status.service_type: the service the driver works in now (2 express, 3 tailored taxi, 4 designated driving, 12 taxi). */
    public int serviceType = 2;
    /** service/serviceTypeId: the services open to this driver, as the app reads them ("2,4"). */
    public String serviceIds = "2,3,4,12";
    /** car_status.stasus: 1 on duty, 0 off. */
    public int workStatus;
    public int isUnderway;
    /** express strokes: 1 while the driver takes more passengers on the way. */
    public int carpoolingSwitch = 1;
    public long onlineSecondsToday;
    public int orderNumToday;
    public double turnoverRatio;
    public int expressCertifyOne = 1;
    public int expressCertifyTwo = 1;
    public int expressOwnerCertify = 1;
    public int expressCertifyId;
    public int daijiaState = 4;
    public int tailoredCertifyId;
    public int tailoredCertifyOne = 1;
    public int tailoredCertifyTwo = 1;
    public int tailoredOwnerCertify = 1;
    public int taxiOwnerCertify = 1;
    public String aliName = "";
    public String aliUserid = "";
    public String wxName = "";
    public String wxOpenid = "";
    public double lat;
    public double lon;
    public final List<Car> cars = new ArrayList<Car>();
    public final List<BankCard> bankCards = new ArrayList<BankCard>();
    public final List<Message> messages = new ArrayList<Message>();
    /** The wallet's account records (WalletEndpoints). */
    public final List<WalletEndpoints.Account> accounts = new ArrayList<WalletEndpoints.Account>();
    /** The order receiving mode by service type (user/orderReceivingMode); none set: send, real-time. */
    public final java.util.Map<Integer, OrderMode> orderModes = new java.util.HashMap<Integer, OrderMode>();
    /** The pickup points for dispatched orders (express/getSendOrderLocation). */
    public final List<SendLocation> sendLocations = new ArrayList<SendLocation>();
    /** user.common_address: home (address_code 0) and company (1), as CommonAddressBean reads them. */
    public final List<JsonObject> commonAddresses = new ArrayList<JsonObject>();

    public static class Car {
        public int id;
        public String carVersion;
        public String licensePlate;
        public String color = "";
        public int seats = 4;
    }

    public static class BankCard {
        public int id;
        public String bankName;
        public String cardNumber;
        public String holder;
    }

    public static class OrderMode {
        /** 1 orders are sent (dispatched), 0 the driver grabs them. */
        public int orderType = 1;
        /** 1 real-time, 2 appointment, 3 both. */
        public int type = 1;
        /** The appointment window, epoch seconds; 0 unset. */
        public long startTime;
        public long endTime;
    }

    public static class SendLocation {
        public int id;
        public int serviceType;
        public String address;
        public double lat;
        public double lon;
    }

    public static class Message {
        public int id;
        public String title;
        public String content;
        public long time;
        public boolean read;
        /** MessagesBean.type: 4 and 5 are stroke notices (the app drops them), others text. */
        public int type = 1;
        /** A page the message opens instead of its text; "" for none. */
        public String url = "";
        /** A picture the detail shows instead of the text; "" for none. */
        public String imgurl = "";
    }

    /** UserEntry.DataBean.UserBean. */
    public JsonObject userJson() {
        Car car = cars.isEmpty() ? null : cars.get(0);
        return Resp.obj(
                "id", id,
                "mobile_phone", phone,
                "nickname", nickname,
                "avatar", avatar,
                "gender", gender,
                "grade", grade,
                "real_name", realName,
                "identity_card", identityCard,
                "autonym", autonym,
                "put_balance", String.format(java.util.Locale.ROOT, "%.2f", balance),
                "service_point", servicePoint,
                "daijia_state", daijiaState,
                "express_certify_one", expressCertifyOne,
                "express_certify_two", expressCertifyTwo,
                "express_owner_certify", expressOwnerCertify,
                "express_certify_id", expressCertifyId,
                "ali_name", aliName,
                "ali_userid", aliUserid,
                "wx_name", wxName,
                "wx_openid", wxOpenid,
                "common_address", commonAddressJson(),
                "car_status", Resp.obj(
                        "service_type", serviceType,
                        "stasus", workStatus,
                        "is_underway", isUnderway,
                        "online_hours_today", onlineSecondsToday),
                "car_info", Resp.obj(
                        "car_version", car == null ? "" : car.carVersion,
                        "license_plate", car == null ? "" : car.licensePlate),
                "tailored_taxi_certify_state", Resp.obj(
                        "certify_id", tailoredCertifyId,
                        "certify_one", tailoredCertifyOne,
                        "certify_two", tailoredCertifyTwo,
                        "taxi_owner_certify", tailoredOwnerCertify),
                "taxi_certify_state", Resp.obj(
                        "taxi_owner_certify", taxiOwnerCertify),
                "today_order_num", Resp.obj(
                        "order_num", orderNumToday,
                        "turnover_ratio", turnoverRatio));
    }

    private JsonArray commonAddressJson() {
        JsonArray list = new JsonArray();
        for (JsonObject a : commonAddresses) {
            list.add(a.deepCopy());
        }
        return list;
    }

    /** UserEntry.DataBean: the token, the chat signature and the user. */
    public JsonObject entryJson() {
        return Resp.obj("token", token, "user_sig", userSig, "user", userJson());
    }
}
