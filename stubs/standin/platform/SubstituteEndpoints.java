// The platform's stand-in server (not the real platform): designated driving (service type 4):
// joining, going on and off duty, grabbing an order and the trip from pickup to the rating.
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Every endpoint needs uid and token (16 otherwise). The trip moves an order's stroke_status as
 * the app reads it (Order): arriveOrigin 100, passengerGetOn 110, arriveDestination 130,
 * gathering (the driver's extra fees) 133, the driver's rating of the passenger 140. A stroke is
 * underway until 133. Prices: the order's running
 * price plus the fees; the platform's service charge is serviceChargeRate of it. A stroke of
 * more than one passenger is a pool: the stroke list's "pick up / drop off first" goes through
 * express/carpoolingSwitch, served here for designated orders. The order
 * receiving mode (user/orderReceivingMode) and the underway stroke are served elsewhere.
 */
public final class SubstituteEndpoints {
    /** informatioInput while an application is in review or approved (daijia_state 0 to 4). */
    public static final int ALREADY_APPLIED = 20;
    /** dispatchVehicle: going on duty before the application was approved (daijia_state 4). */
    public static final int NOT_APPROVED = 21;
    /** dispatchVehicle: going off duty with an order underway. */
    public static final int ORDER_UNDERWAY = 22;
    /** competitionOrder: the order is no longer free, or the driver is off duty. */
    public static final int ORDER_TAKEN = 23;
    /** A trip step that does not follow from the order's status. */
    public static final int WRONG_STEP = 24;

    private static final Map<PlatformState, SubstituteEndpoints> BY_STATE = new WeakHashMap<PlatformState, SubstituteEndpoints>();

    public double serviceChargeRate = 0.1;
    /** What each driver submitted to join (informatioInput), by driver id. */
    public final Map<Integer, JsonObject> applications = new LinkedHashMap<Integer, JsonObject>();
    /** The fuel fee the driver added on the bill (gathering), by order id; the other two fees are on the Order. */
    public final Map<Integer, Double> refuelingFees = new LinkedHashMap<Integer, Double>();
    private int nextCertifyId = 301;
    private int nextStrokeId = 40001;

    private SubstituteEndpoints() {
    }

    /** The designated-driving state of a running stand-in. */
    public static synchronized SubstituteEndpoints of(PlatformServer server) {
        return BY_STATE.get(server.state());
    }

    static void register(PlatformServer server) {
        final PlatformState s = server.state();
        final SubstituteEndpoints e = new SubstituteEndpoints();
        synchronized (SubstituteEndpoints.class) {
            BY_STATE.put(s, e);
        }

        // DaijiaInfomationBean: the joining form; the application goes in review (daijia_state 0).
        server.route("/api/designatedDriver/informatioInput", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            String[] required = {"real_name", "identity_card", "native_place", "apply_city", "driving_license_number",
                    "driving_license_type", "worked_platform", "work_history", "trips"};
            for (String name : required) {
                if (r.str(name) == null) {
                    return Resp.err(Status.PARAM_MISSING, "请填写完整的申请信息");
                }
            }
            if (r.integer("driving_license_expire", 0) <= 0) {
                return Resp.err(Status.PARAM_MISSING, "请填写驾驶证有效期");
            }
            if (!r.str("identity_card").matches("[0-9]{17}[0-9Xx]")) {
                return Resp.err(Status.PARAM_MISSING, "身份证号不正确");
            }
            synchronized (s) {
                if (d.daijiaState >= 0 && d.daijiaState <= 4) {
                    return Resp.err(ALREADY_APPLIED, "申请正在审核或已通过");
                }
                JsonObject application = new JsonObject();
                for (Map.Entry<String, String> p : r.params.entrySet()) {
                    if (!p.getKey().equals("uid") && !p.getKey().equals("token")) {
                        application.addProperty(p.getKey(), p.getValue());
                    }
                }
                int certifyId = e.nextCertifyId++;
                application.addProperty("daijia_certify_id", certifyId);
                e.applications.put(d.id, application);
                d.realName = r.str("real_name");
                d.identityCard = r.str("identity_card");
                d.daijiaState = 0;
                return Resp.ok(Resp.obj("daijia_certify_id", certifyId));
            }
        });

        // AcceptorderBean: car_status 1 goes on duty in designated driving, 0 goes off.
        server.route("/api/designatedDriver/dispatchVehicle", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            int carStatus = r.integer("car_status", -1);
            if (carStatus != 0 && carStatus != 1) {
                return Resp.err(Status.PARAM_MISSING, "出车状态有误");
            }
            synchronized (s) {
                if (carStatus == 1 && d.daijiaState != 4) {
                    return Resp.err(NOT_APPROVED, "尚未成为代驾司机");
                }
                if (carStatus == 0 && underway(s, d) != null) {
                    return Resp.err(ORDER_UNDERWAY, "有进行中的订单");
                }
                d.workStatus = carStatus;
                d.serviceType = 4;
                return Resp.ok(Resp.obj("car_status", carStatus));
            }
        });

        // UnreadMsgCountBean
        server.route("/api/message/unreadcount", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            int unread = 0;
            synchronized (s) {
                for (Driver.Message m : d.messages) {
                    if (!m.read) {
                        unread++;
                    }
                }
            }
            return Resp.ok(Resp.obj("unread", unread));
        });

        // GrabOrderBean: an on-duty driver takes a free designated-driving order in a new stroke.
        server.route("/api/designatedDriver/competitionOrder", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            synchronized (s) {
                Order o = s.order(r.integer("order_id", 0));
                if (o == null || o.serviceType != 4) {
                    return Resp.err(Status.ORDER_NOT_FOUND, "订单不存在");
                }
                if (d.workStatus != 1 || d.serviceType != 4) {
                    return Resp.err(ORDER_TAKEN, "请先在代驾业务出车");
                }
                if (o.driverId != 0 || o.orderStatus == Order.ORDER_CANCELLED) {
                    return Resp.err(ORDER_TAKEN, "订单已被抢或已取消");
                }
                o.strokeId = e.nextStrokeId++;
                o.driverId = d.id;
                o.acceptedAt = System.currentTimeMillis() / 1000;
                o.strokeStatus = Order.STROKE_ACCEPTED;
                d.isUnderway = 1;
                s.driverPosition(d.id, r.dbl("lat", 0), r.dbl("lon", 0));
                return Resp.ok(Resp.obj("stroke_id", o.strokeId, "order_id", o.id));
            }
        });

        // PassengerListBean: the stroke's orders that were not cancelled; the first one not through
        // yet is the one in service.
        server.route("/api/designatedDriver/strokeDetails", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            synchronized (s) {
                List<Order> orders = s.strokeOrders(r.integer("stroke_id", 0), d.id);
                if (orders.isEmpty()) {
                    return Resp.err(Status.ORDER_NOT_FOUND, "行程不存在");
                }
                s.driverPosition(d.id, r.dbl("lat", 0), r.dbl("lon", 0));
                JsonArray list = new JsonArray();
                Order picked = null;
                for (Order o : orders) {
                    if (o.orderStatus != Order.ORDER_CANCELLED && o.strokeStatus < Order.STROKE_TO_EVALUATE
                            && (picked == null || o.isService == 1 && picked.isService != 1)) {
                        picked = o;
                    }
                }
                for (Order o : orders) {
                    if (o.orderStatus == Order.ORDER_CANCELLED) {
                        continue;
                    }
                    o.isService = o == picked ? 1 : 0;
                    JsonObject json = o.strokeJson(d.lat, d.lon);
                    // a stroke with more than one passenger is a pool
                    json.addProperty("is_pooling", orders.size() > 1 ? 1 : 0);
                    json.addProperty("transaction_price", e.total(o));
                    if (o.driverRank != 0) {
                        json.add("my_comment", Resp.obj("rank", o.driverRank,
                                "label", o.driverLabel == null ? "" : o.driverLabel,
                                "content", o.driverContent == null ? "" : o.driverContent));
                    }
                    list.add(json);
                }
                JsonObject data = new JsonObject();
                data.add("orders", list);
                data.addProperty("carpooling_switch", d.carpoolingSwitch);
                return Resp.ok(data);
            }
        });

        // StopOrContinueJoinBean / BaseBean: the stroke list's "pick up / drop off first" on a
        // designated-driving order (carpooling_switch 1 before boarding, 2 after) makes it the one
        // in service; the rest of the path (express orders, the stroke's switch) is served as before.
        final Handler express = server.routed("/api/express/carpoolingSwitch");
        server.route("/api/express/carpoolingSwitch", r -> {
            Order o = s.order(r.integer("order_id", 0));
            if (o == null || o.serviceType != 4) {
                return express.handle(r);
            }
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            synchronized (s) {
                if (o.driverId != d.id || o.orderStatus == Order.ORDER_CANCELLED || o.strokeStatus >= Order.STROKE_AT_DESTINATION) {
                    return Resp.err(Status.ORDER_NOT_CANCELLABLE, "订单不在这一步");
                }
                if (r.integer("carpooling_switch", 0) != (o.strokeStatus < Order.STROKE_ON_BOARD ? 1 : 2)) {
                    return Resp.err(Status.ORDER_NOT_CANCELLABLE, "乘客上车前只能先接，上车后只能先送");
                }
                for (Order other : s.strokeOrders(o.strokeId, d.id)) {
                    other.isService = other == o ? 1 : 0;
                }
                return Resp.ok(Resp.obj("carpooling_switch", d.carpoolingSwitch));
            }
        });

        step(server, "/api/designatedDriver/arriveOrigin", Order.STROKE_WAITING, Order.STROKE_AT_ORIGIN);
        step(server, "/api/designatedDriver/passengerGetOn", Order.STROKE_AT_ORIGIN, Order.STROKE_ON_BOARD);
        step(server, "/api/designatedDriver/arriveDestination", Order.STROKE_ON_BOARD, Order.STROKE_AT_DESTINATION);

        // GatheringBean: the driver adds road, toll and fuel fees at the destination (each 0 to
        // 1000); the order then waits for payment and the rating.
        server.route("/api/designatedDriver/gathering", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            synchronized (s) {
                Order o = s.order(r.integer("order_id", 0));
                if (o == null || o.driverId != d.id || o.serviceType != 4) {
                    return Resp.err(Status.ORDER_NOT_FOUND, "订单不存在");
                }
                if (o.strokeStatus != Order.STROKE_AT_DESTINATION || o.orderStatus == Order.ORDER_CANCELLED) {
                    return Resp.err(WRONG_STEP, "到达目的地后才能收款");
                }
                double luqiao = r.dbl("luqiao_fee", 0);
                double toll = r.dbl("toll_fee", 0);
                double refueling = r.dbl("refueling_fee", 0);
                for (double fee : new double[]{luqiao, toll, refueling}) {
                    if (fee < 0 || fee > 1000) {
                        return Resp.err(Status.PARAM_MISSING, "每项费用为0至1000元");
                    }
                }
                o.luqiaoFee = luqiao;
                o.tollFee = toll;
                e.refuelingFees.put(o.id, refueling);
                s.setStrokeStatus(o.id, Order.STROKE_TO_EVALUATE);
                d.isUnderway = 0;
                return Resp.ok(Resp.obj(
                        "order_status", o.orderStatus,
                        "stroke_status", o.strokeStatus,
                        "price_details", Resp.obj("base_price", o.price(), "luqiao_fee", luqiao, "toll_fee", toll,
                                "parking_fee", 0, "thank_fee", o.thankFee)));
            }
        });

        // PeiceDetailedBean: 10 to start, then 2 a km driven (Order.price), the fees, the charge.
        server.route("/api/designatedDriver/priceDetailTwo", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            synchronized (s) {
                Order o = s.order(r.integer("order_id", 0));
                if (o == null || o.driverId != d.id || o.serviceType != 4) {
                    return Resp.err(Status.ORDER_NOT_FOUND, "订单不存在");
                }
                double km = o.distanceDriven / 1000.0;
                boolean metered = o.distanceDriven > 0;
                return Resp.ok(Resp.obj(
                        "service_charge", money(e.total(o) * e.serviceChargeRate),
                        "starting_price", money(metered ? 10 : o.offerPrice),
                        "start_mileage", "0",
                        "exceed_mileage", metered ? Math.round(km * 100) / 100.0 : 0,
                        "exceed_mileage_fee", money(metered ? o.price() - 10 : 0),
                        "coupon_value", "0.00",
                        "toll_fee", money(o.tollFee),
                        "luqiao_fee", money(o.luqiaoFee),
                        "refueling_fee", money(e.refuelingFee(o))));
            }
        });

        // These two paths serve express and designated-driving orders alike.
        // BaseBean: the driver rates the passenger (is_driver 1, rank 1 to 5, label, content)
        // while the order waits for it (133); the stroke is then done.
        server.route("/api/comments/ordercomments", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            Object found = expressOrDesignated(s, d, r, Order.STROKE_TO_EVALUATE, Order.STROKE_TO_EVALUATE);
            if (found instanceof JsonObject) {
                return (JsonObject) found;
            }
            Order o = (Order) found;
            int rank = r.integer("rank", 0);
            if (r.integer("is_driver", 0) != 1 || rank < 1 || rank > 5) {
                return Resp.err(Status.PARAM_MISSING, "请给出1至5星的评价");
            }
            synchronized (s) {
                o.driverRank = rank;
                o.driverLabel = r.str("label");
                o.driverContent = r.str("content");
                o.isService = 0;
            }
            s.setStrokeStatus(o.id, Order.STROKE_DONE);
            return Resp.ok();
        });

        // QuxiaoBean: the passenger cannot be reached at the pickup (100 to 109); the driver
        // cancels at no fault.
        server.route("/api/express/cancelOrderNoContact", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            Object found = expressOrDesignated(s, d, r, Order.STROKE_AT_ORIGIN, Order.STROKE_ON_BOARD - 1);
            if (found instanceof JsonObject) {
                return (JsonObject) found;
            }
            Order o = (Order) found;
            synchronized (s) {
                s.cancelByDriver(o, r.str("note"));
                o.isService = 0;
            }
            return Resp.ok(Resp.obj("is_responsible", 0, "liquidated_damages", "0"));
        });
    }

    /** The driver's express or designated-driving order at a stroke status in [from, to], or the error answer. */
    private static Object expressOrDesignated(PlatformState s, Driver d, Req r, int from, int to) {
        Order o = s.order(r.integer("order_id", 0));
        if (o == null || o.driverId != d.id || (o.serviceType != 2 && o.serviceType != 4)) {
            return Resp.err(Status.ORDER_NOT_FOUND, "订单不存在");
        }
        synchronized (s) {
            if (o.orderStatus == Order.ORDER_CANCELLED || o.strokeStatus < from || o.strokeStatus > to) {
                return Resp.err(Status.ORDER_NOT_CANCELLABLE, "订单不在这一步");
            }
        }
        return o;
    }

    /** A trip step: the driver's designated-driving order moves from [from, to) to to. */
    private static void step(PlatformServer server, String path, final int from, final int to) {
        final PlatformState s = server.state();
        server.route(path, r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            synchronized (s) {
                Order o = s.order(r.integer("order_id", 0));
                if (o == null || o.driverId != d.id || o.serviceType != 4) {
                    return Resp.err(Status.ORDER_NOT_FOUND, "订单不存在");
                }
                if (o.orderStatus == Order.ORDER_CANCELLED || o.strokeStatus < from || o.strokeStatus >= to) {
                    return Resp.err(WRONG_STEP, "订单不在这一步");
                }
                s.driverPosition(d.id, r.dbl("lat", 0), r.dbl("lon", 0));
                s.setStrokeStatus(o.id, to);
                return Resp.ok();
            }
        });
    }

    /** The driver's order that is not through yet (below 133), or null. */
    private static Order underway(PlatformState s, Driver d) {
        Order found = null;
        for (Order o : s.orders()) {
            if (o.driverId == d.id && o.orderStatus != Order.ORDER_CANCELLED && o.strokeStatus >= Order.STROKE_ACCEPTED
                    && o.strokeStatus < Order.STROKE_TO_EVALUATE) {
                found = o;
            }
        }
        return found;
    }

    private double refuelingFee(Order o) {
        Double fee = refuelingFees.get(o.id);
        return fee == null ? 0 : fee;
    }

    /** What the passenger pays: the running price and the driver's fees. */
    private double total(Order o) {
        return Math.round((o.price() + o.luqiaoFee + o.tollFee + refuelingFee(o)) * 100) / 100.0;
    }

    private static String money(double value) {
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }
}
