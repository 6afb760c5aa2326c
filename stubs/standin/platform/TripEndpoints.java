// The platform's stand-in server (not the real platform): the express trip, from a taken order to
// the rating.
package standin.platform;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

/**
 * Every endpoint here needs uid and token (16 otherwise) and an express order of this driver
 * (order_id; 10 otherwise). Each step moves the order on only from the stage before it (11
 * otherwise) and pushes the new status to the driver's sockets:
 * - express/arriveorigin (lat, lon): below 100 -> 100;
 * - express/passengerGetOn (lat, lon, address): 100..109 -> 110, the boarding time kept;
 * - express/arrivedestination (lat, lon, address): 110..129 -> 130, the arrival time kept;
 * - express/gathering (luqiao_fee, toll_fee, parking_fee, each 0..1000): 130 -> 133, the fees added
 *   to the price; answers GatheringBean (order_status, stroke_status, price_details);
 * - express/priceDetail: PeiceDetailedBean, the fees of the order, 10% service charge;
 * - express/carpoolingSwitch: with stroke_id it turns taking more passengers on the way off or on
 *   again and answers the new carpooling_switch; with order_id and carpooling_switch (1 pick up
 *   first, 2 drop off first) that order becomes the one in service.
 * comments/ordercomments and express/cancelOrderNoContact serve both services (SubstituteEndpoints).
 */
final class TripEndpoints {
    /** Share of the price the platform keeps, shown as service_charge. */
    static final double SERVICE_SHARE = 0.1;
    static final double MAX_FEE = 1000;

    private TripEndpoints() {
    }

    static void register(PlatformServer server) {
        final PlatformState s = server.state();

        step(server, "/api/express/arriveorigin", 0, Order.STROKE_AT_ORIGIN - 1, Order.STROKE_AT_ORIGIN);
        step(server, "/api/express/passengerGetOn", Order.STROKE_AT_ORIGIN, Order.STROKE_ON_BOARD - 1, Order.STROKE_ON_BOARD);
        step(server, "/api/express/arrivedestination", Order.STROKE_ON_BOARD, Order.STROKE_AT_DESTINATION - 1, Order.STROKE_AT_DESTINATION);

        server.route("/api/express/gathering", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            Object found = order(s, d, r, Order.STROKE_AT_DESTINATION, Order.STROKE_AT_DESTINATION);
            if (found instanceof JsonObject) {
                return (JsonObject) found;
            }
            Order o = (Order) found;
            double luqiao = r.dbl("luqiao_fee", 0);
            double toll = r.dbl("toll_fee", 0);
            double parking = r.dbl("parking_fee", 0);
            if (bad(luqiao) || bad(toll) || bad(parking)) {
                return Resp.err(Status.PARAM_MISSING, "每项费用为0至" + (int) MAX_FEE + "元");
            }
            synchronized (s) {
                o.luqiaoFee = luqiao;
                o.tollFee = toll;
                o.parkingFee = parking;
            }
            s.setStrokeStatus(o.id, Order.STROKE_TO_EVALUATE);
            return Resp.ok(Resp.obj("order_status", o.orderStatus, "stroke_status", o.strokeStatus,
                    "price_details", Resp.obj("base_price", o.offerPrice, "thank_fee", o.thankFee,
                            "luqiao_fee", luqiao, "toll_fee", toll, "parking_fee", parking)));
        });

        server.route("/api/express/priceDetail", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            Object found = order(s, d, r, 0, Integer.MAX_VALUE);
            if (found instanceof JsonObject) {
                return (JsonObject) found;
            }
            Order o = (Order) found;
            synchronized (s) {
                double ride = o.price();
                double total = o.total();
                return Resp.ok(Resp.obj(
                        "mileage_fee", money(ride),
                        "how_fee", money(0),
                        "long_fee", money(0),
                        "thank_fee", money(o.thankFee),
                        "toll_fee", money(o.tollFee),
                        "luqiao_fee", money(o.luqiaoFee),
                        "parking_fee", money(o.parkingFee),
                        "coupon_value", money(0),
                        "actual_amount", money(o.orderStatus >= Order.ORDER_PAID ? total : 0),
                        "total_price", money(total),
                        "pay_code", o.orderStatus >= Order.ORDER_PAID ? 4 : 0,
                        "service_charge", money(total * SERVICE_SHARE)));
            }
        });

        server.route("/api/express/carpoolingSwitch", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            if (r.str("order_id") == null) {
                if (s.strokeOrders(r.integer("stroke_id", 0), d.id).isEmpty()) {
                    return Resp.err(Status.ORDER_NOT_FOUND, "行程不存在");
                }
                synchronized (s) {
                    d.carpoolingSwitch = d.carpoolingSwitch == 1 ? 0 : 1;
                    return Resp.ok(Resp.obj("carpooling_switch", d.carpoolingSwitch));
                }
            }
            Object found = order(s, d, r, 0, Order.STROKE_AT_DESTINATION - 1);
            if (found instanceof JsonObject) {
                return (JsonObject) found;
            }
            Order o = (Order) found;
            int first = r.integer("carpooling_switch", 0);
            if (first != (o.strokeStatus < Order.STROKE_ON_BOARD ? 1 : 2)) {
                return Resp.err(Status.ORDER_NOT_CANCELLABLE, "乘客上车前只能先接，上车后只能先送");
            }
            synchronized (s) {
                for (Order other : s.strokeOrders(o.strokeId, d.id)) {
                    other.isService = other == o ? 1 : 0;
                }
                return Resp.ok(Resp.obj("carpooling_switch", d.carpoolingSwitch));
            }
        });

    }

    /**
     * The stroke's order in service: the one the driver picked, else the first one not yet rated
     * (what strokedetails reports as is_service).
     */
    static void pickService(PlatformState s, List<Order> orders) {
        synchronized (s) {
            Order first = null;
            for (Order o : orders) {
                if (o.orderStatus == Order.ORDER_CANCELLED || o.strokeStatus >= Order.STROKE_DONE) {
                    o.isService = 0;
                } else if (o.isService == 1) {
                    return;
                } else if (first == null) {
                    first = o;
                }
            }
            if (first != null) {
                first.isService = 1;
            }
        }
    }

    /** A stage step of the trip: from..to -> next, the time of boarding and arrival kept. */
    private static void step(PlatformServer server, String path, final int from, final int to, final int next) {
        final PlatformState s = server.state();
        server.route(path, r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            Object found = order(s, d, r, from, to);
            if (found instanceof JsonObject) {
                return (JsonObject) found;
            }
            Order o = (Order) found;
            double lat = r.dbl("lat", 0);
            double lon = r.dbl("lon", 0);
            if (lat == 0 || lon == 0) {
                return Resp.err(Status.PARAM_MISSING, "缺少位置信息");
            }
            s.driverPosition(d.id, lat, lon);
            synchronized (s) {
                long now = System.currentTimeMillis() / 1000;
                if (next == Order.STROKE_ON_BOARD) {
                    o.boardedAt = now;
                } else if (next == Order.STROKE_AT_DESTINATION) {
                    o.finishedAt = now;
                }
            }
            s.setStrokeStatus(o.id, next);
            return Resp.ok();
        });
    }

    /** The driver's express order of the request at a stroke status within from..to, or the error answer. */
    private static Object order(PlatformState s, Driver d, Req r, int from, int to) {
        Order o = s.order(r.integer("order_id", 0));
        if (o == null || o.driverId != d.id || o.serviceType != 2) {
            return Resp.err(Status.ORDER_NOT_FOUND, "订单不存在");
        }
        synchronized (s) {
            if (o.orderStatus == Order.ORDER_CANCELLED || o.strokeStatus < from || o.strokeStatus > to) {
                return Resp.err(Status.ORDER_NOT_CANCELLABLE, "订单不在这一步");
            }
        }
        return o;
    }

    private static boolean bad(double fee) {
        return fee < 0 || fee > MAX_FEE;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
