// The platform's stand-in server (not the real platform): its in-memory state.
package standin.platform;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Drivers by phone, verification codes, orders and what the app submitted. Every method is
 * synchronized on this object; handlers and the WebSocket side call in from their own threads.
 */
public class PlatformState {

    /** Where the state sends the messages the app gets over its sockets. */
    public interface Pusher {
        /** To every socket that reported this driver with this token; a null token means any. */
        void toDriver(int driverId, String token, JsonObject message);

        void toAll(JsonObject message);
    }

    public static class VerifyCode {
        public String code;
        public int type;
        public long expiresAt;
    }

    public static class Promotion {
        public int id;
        public String title;
        public String image;
        public String url;
        /** 0 for every service. */
        public int serviceType;
    }

    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Driver> driversByPhone = new LinkedHashMap<String, Driver>();
    private final Map<Integer, Driver> driversById = new LinkedHashMap<Integer, Driver>();
    private final Map<String, VerifyCode> codes = new LinkedHashMap<String, VerifyCode>();
    private final Map<Integer, Order> orders = new LinkedHashMap<Integer, Order>();
    private int nextDriverId = 1001;
    private int nextOrderId = 5001;
    private int nextStrokeId = 9001;
    private int nextMessageId = 1;
    /** Pictures the app sent (certification photos, avatars) by the path they are served at. */
    private final Map<String, byte[]> pictures = new LinkedHashMap<String, byte[]>();
    private int nextPictureId = 1;
    private Pusher pusher;

    /** What the app submitted, one JSON record each, for runs to check. */
    public final List<JsonObject> feedbacks = new ArrayList<JsonObject>();
    /** Appeals and complaints (report/report). */
    public final List<JsonObject> reports = new ArrayList<JsonObject>();
    public final List<JsonObject> contacts = new ArrayList<JsonObject>();
    public final List<Promotion> promotions = new ArrayList<Promotion>();

    // config/systemSettings and version/checkUpdate
    public boolean encryption;
    /** Withdrawal channels the config hands out: close (bank card only), open, ali or wx. */
    public String withdrawClose = "open";
    public String servicePhone = "400-000-0000";
    /** set_tim, the chat (Tencent IM) switch: open or close. */
    public String setTim = "close";
    public String liquidatedDamagesAmount = "10";
    /** Minutes after accepting an order from which a driver's cancel is his fault. */
    public int liquidatedDamagesTime = 5;
    public String latestVersion = "1.0";
    public String latestDescription = "";
    public int updateRequired;
    public String updateUrl = "";
    /** version/checkUpdate: 0 download the package, 1 the app store. */
    public int updateDownloadType;
    // config/recommend/share: the referral link the app shares (the driver's id is added to the url)
    public String shareTitle = "邀您一起来开车";
    public String shareContent = "通过我的邀请注册成为司机";
    public String shareUrl = "https://share.example/invite";
    /**
     * config/valuationStatic and the fare rules pages (PageEndpoints): the rules by service code
     * (express, tailoredTaxi, designatedDriver), followed by a city code ("express0571") for a
     * city that has rules of its own; alone, the general rules. Order.price() is the general rule.
     */
    public final Map<String, String> fareRules = new LinkedHashMap<String, String>();

    {
        for (String service : new String[]{"express", "tailoredTaxi", "designatedDriver"}) {
            fareRules.put(service, "起步价10元，每公里2元");
        }
    }

    synchronized void setPusher(Pusher pusher) {
        this.pusher = pusher;
    }

    // ------------------------------------------------------------------ drivers

    public synchronized Driver addDriver(String phone, String password, int serviceType) {
        Driver d = new Driver();
        d.id = nextDriverId++;
        d.phone = phone;
        d.password = password;
        d.serviceType = serviceType;
        d.nickname = "Driver " + phone.substring(Math.max(0, phone.length() - 4));
        d.userSig = "sig-" + d.id;
        driversByPhone.put(phone, d);
        driversById.put(d.id, d);
        return d;
    }

    public synchronized Driver driverByPhone(String phone) {
        return phone == null ? null : driversByPhone.get(phone);
    }

    /** Every driver, in the order they were added. */
    public synchronized List<Driver> drivers() {
        return new ArrayList<Driver>(driversById.values());
    }

    /** The driver signed in with this uid and token, or null. */
    public synchronized Driver auth(int uid, String token) {
        Driver d = driversById.get(uid);
        return d != null && d.token != null && d.token.equals(token) ? d : null;
    }

    /** A new token for the driver; sockets still on the old one are told to go offline (16). */
    public synchronized void signIn(Driver d, String deviceId, double lat, double lon) {
        String old = d.token;
        d.token = UUID.randomUUID().toString().replace("-", "");
        d.deviceId = deviceId == null ? "" : deviceId;
        if (lat != 0 && lon != 0) {
            d.lat = lat;
            d.lon = lon;
        }
        if (old != null && pusher != null) {
            pusher.toDriver(d.id, old, Resp.err(Status.TOKEN_INVALID, "您的账号已在其他设备登录"));
        }
    }

    public synchronized void signOut(Driver d) {
        d.token = null;
    }

    /** Moves the driver to a new phone number (user/changemobile). */
    public synchronized void changePhone(Driver d, String phone) {
        driversByPhone.remove(d.phone);
        d.phone = phone;
        driversByPhone.put(phone, d);
    }

    public static boolean validPhone(String phone) {
        return phone != null && phone.matches("1[3-9][0-9]{9}");
    }

    /**
     * 8 to 16 characters, not all of one kind (lower-case, upper-case, digits or punctuation): the
     * app's own rule (StringUtils.hasMixedCharTypes).
     */
    public static boolean validPassword(String password) {
        return password != null && password.length() >= 8 && password.length() <= 16
                && !password.matches("[a-z]*|[A-Z]*|[0-9]*|\\p{Punct}+");
    }

    // ------------------------------------------------------------------ verification codes

    public synchronized String sendCode(String phone, int type) {
        VerifyCode c = new VerifyCode();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.type = type;
        c.expiresAt = System.currentTimeMillis() + CODE_LIFETIME_MS;
        codes.put(phone, c);
        return c.code;
    }

    /** The code last sent to the phone and still valid, or null: what the SMS would have said. */
    public synchronized String codeFor(String phone) {
        VerifyCode c = codes.get(phone);
        return c == null || c.expiresAt < System.currentTimeMillis() ? null : c.code;
    }

    /**
     * OK, CODE_EXPIRED when none was sent (of this type, when type is not 0) or it ran out,
     * CODE_WRONG when it differs. A used code is dropped when consume is set.
     */
    public synchronized int checkCode(String phone, String code, int type, boolean consume) {
        VerifyCode c = phone == null ? null : codes.get(phone);
        if (c == null || c.expiresAt < System.currentTimeMillis() || (type != 0 && c.type != type)) {
            return Status.CODE_EXPIRED;
        }
        if (code == null || !c.code.equals(code)) {
            return Status.CODE_WRONG;
        }
        if (consume) {
            codes.remove(phone);
        }
        return Status.OK;
    }

    // ------------------------------------------------------------------ orders

    public synchronized Order placeOrder(int serviceType, double lat, double lng, String start, String end) {
        Order o = new Order();
        o.id = nextOrderId++;
        o.serviceType = serviceType;
        o.originLat = lat;
        o.originLon = lng;
        o.origin = start;
        o.destination = end;
        // The stand-in has no map: the destination is put about 4 km north-east of the origin.
        o.destLat = lat + 0.03;
        o.destLon = lng + 0.03;
        o.passengerId = 70000 + o.id;
        o.passengerNickname = "Passenger " + o.id;
        o.passengerMobile = "1390000" + String.format("%04d", o.id % 10000);
        o.offerPrice = Math.round(10 + 2.0 * o.tripDistance() / 1000);
        o.createdAt = System.currentTimeMillis() / 1000;
        o.appointmentTime = o.createdAt;
        orders.put(o.id, o);
        return o;
    }

    public synchronized Order order(int id) {
        return orders.get(id);
    }

    /** Every order, in the order they were placed. */
    public synchronized List<Order> orders() {
        return new ArrayList<Order>(orders.values());
    }

    /** Orders of this service nobody took yet, nearest first, within radiusMeters of the point. */
    public synchronized List<Order> nearbyOrders(int serviceType, final double lat, final double lon, double radiusMeters) {
        List<Order> found = new ArrayList<Order>();
        for (Order o : orders.values()) {
            if (o.serviceType == serviceType && o.driverId == 0 && o.orderStatus != Order.ORDER_CANCELLED
                    && Geo.distanceMeters(lat, lon, o.originLat, o.originLon) <= radiusMeters) {
                found.add(o);
            }
        }
        Collections.sort(found, new Comparator<Order>() {
            @Override
            public int compare(Order a, Order b) {
                return Double.compare(Geo.distanceMeters(lat, lon, a.originLat, a.originLon),
                        Geo.distanceMeters(lat, lon, b.originLat, b.originLon));
            }
        });
        return found;
    }

    /** The orders of a stroke that belong to this driver. */
    public synchronized List<Order> strokeOrders(int strokeId, int driverId) {
        List<Order> found = new ArrayList<Order>();
        for (Order o : orders.values()) {
            if (o.strokeId == strokeId && o.driverId == driverId) {
                found.add(o);
            }
        }
        return found;
    }

    /**
     * Gives the order to the driver (in his open stroke of the same service, or a new one) and
     * pushes the system-dispatch message the app opens the order page on.
     */
    public synchronized Order assign(int orderId, int driverId) {
        Order o = take(orderId, driverId);
        JsonObject data = statusData(o);
        data.addProperty("stroke_id", o.strokeId);
        data.addProperty("is_friendshake", 0);
        push(o, Resp.ok(data));
        return o;
    }

    /** Gives the order to the driver (in his open stroke of the same service, or a new one), pushing nothing: a grab. */
    public synchronized Order take(int orderId, int driverId) {
        Order o = orders.get(orderId);
        Driver d = driversById.get(driverId);
        if (o == null || d == null) {
            throw new IllegalArgumentException("no order " + orderId + " or driver " + driverId);
        }
        int stroke = 0;
        for (Order other : orders.values()) {
            if (other.driverId == driverId && other.serviceType == o.serviceType && other.strokeStatus < Order.STROKE_AT_DESTINATION
                    && other.orderStatus != Order.ORDER_CANCELLED) {
                stroke = other.strokeId;
            }
        }
        o.strokeId = stroke != 0 ? stroke : nextStrokeId++;
        o.driverId = driverId;
        o.acceptedAt = System.currentTimeMillis() / 1000;
        o.strokeStatus = Order.STROKE_ACCEPTED;
        d.isUnderway = 1;
        return o;
    }

    /** A system message to the driver (message/messagelists), unread, of type 1 (text). */
    public synchronized Driver.Message sendMessage(Driver d, String content) {
        Driver.Message m = new Driver.Message();
        m.id = nextMessageId++;
        m.content = content;
        m.time = System.currentTimeMillis() / 1000;
        d.messages.add(m);
        return m;
    }

    /** Moves the order on and tells its driver's sockets. */
    public synchronized void setStrokeStatus(int orderId, int strokeStatus) {
        Order o = orders.get(orderId);
        o.strokeStatus = strokeStatus;
        if (strokeStatus >= Order.STROKE_AT_DESTINATION && o.finishedAt == 0) {
            o.finishedAt = System.currentTimeMillis() / 1000;
        }
        push(o, Resp.ok(statusData(o)));
    }

    /** The passenger (or the platform) cancels: order_status 8, pushed to the driver. */
    public synchronized void cancelByPassenger(int orderId, int whoCancel) {
        Order o = orders.get(orderId);
        o.orderStatus = Order.ORDER_CANCELLED;
        o.whoCancel = whoCancel;
        push(o, Resp.ok(statusData(o)));
    }

    /** Whether a driver's cancel now is his fault: liquidatedDamagesTime minutes after accepting. */
    public synchronized boolean driverAtFault(Order o) {
        long minutes = (System.currentTimeMillis() / 1000 - o.acceptedAt) / 60;
        return o.acceptedAt > 0 && minutes >= liquidatedDamagesTime;
    }

    /** The driver cancels; returns whether it was his fault. */
    synchronized boolean cancelByDriver(Order o, String remark) {
        boolean fault = driverAtFault(o);
        o.orderStatus = Order.ORDER_CANCELLED;
        o.whoCancel = Order.CANCEL_BY_DRIVER;
        o.cancelRemark = remark;
        Driver d = driversById.get(o.driverId);
        if (d != null) {
            d.isUnderway = 0;
        }
        return fault;
    }

    /** The app's price report: the distance driven so far (meters) and where the car is. */
    public synchronized Order reportDistance(int orderId, int driverId, int distance, double lat, double lon) {
        Order o = orders.get(orderId);
        if (o == null || o.driverId != driverId) {
            return null;
        }
        if (distance > o.distanceDriven) {
            o.distanceDriven = distance;
        }
        Driver d = driversById.get(driverId);
        if (lat != 0 && lon != 0) {
            d.lat = lat;
            d.lon = lon;
        }
        return o;
    }

    public synchronized void driverPosition(int driverId, double lat, double lon) {
        Driver d = driversById.get(driverId);
        if (d != null && lat != 0 && lon != 0) {
            d.lat = lat;
            d.lon = lon;
        }
    }

    /** The fields the app's socket beans read (ConnectionBean, ObtainPriceBean). */
    public synchronized JsonObject statusData(Order o) {
        return Resp.obj(
                "order_id", o.id,
                "order_status", o.orderStatus,
                "stroke_status", o.strokeStatus,
                "who_cancel_order", o.whoCancel,
                "price", String.format(java.util.Locale.ROOT, "%.2f", o.price()));
    }

    private void push(Order o, JsonObject message) {
        if (pusher != null && o.driverId != 0) {
            pusher.toDriver(o.driverId, null, message);
        }
    }

    /** Turns request encryption on or off and tells every socket (RedisService reads it). */
    public synchronized void setEncryption(boolean on) {
        encryption = on;
        if (pusher != null) {
            pusher.toAll(encryptionMessage());
        }
    }

    /** {"status":0,"data":{"encrypt_state":"0|1"}}, the config message RedisService reads. */
    public synchronized JsonObject encryptionMessage() {
        JsonObject m = Resp.obj("status", 0);
        m.add("data", Resp.obj("encrypt_state", encryption ? "1" : "0"));
        return m;
    }

    /** Keeps a picture the app sent; returns the path it is served at. */
    public synchronized String keepPicture(byte[] bytes) {
        String path = "/pictures/" + nextPictureId++;
        pictures.put(path, bytes);
        return path;
    }

    /** The picture served at the path, or null. */
    public synchronized byte[] picture(String path) {
        return pictures.get(path);
    }

    public synchronized void record(List<JsonObject> list, JsonObject entry) {
        list.add(entry);
    }
}
