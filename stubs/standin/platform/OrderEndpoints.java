// The platform's stand-in server (not the real platform): orders near the driver.
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * express/competitionorder: an express driver grabs an order of the list (order_id).
 * The nearby-order lists, asked with uid, token, lat, lon, by_no (page from 1) and count, as a
 * form (broadcast/OrderSocketManager through HttpUtil) or as JSON (ExpressbusApi). Only orders of
 * the path's service that nobody took, within nearbyRadiusMeters of the point, nearest first.
 * Express and designated driving answer in the OrderListBean/ExpressbusListBean shape (origin
 * and destination as text), tailored taxi and taxi in the OrderListTwoBean shape (origin and
 * destination as {"address"}).
 */
final class OrderEndpoints {
    static double nearbyRadiusMeters = 5000;

    private OrderEndpoints() {
    }

    static void register(PlatformServer server) {
        route(server, "/api/express/nearbyorder", 2);
        route(server, "/api/tailoredTaxi/nearbyOrder", 3);
        route(server, "/api/designatedDriver/nearbyOrder", 4);
        route(server, "/api/taxi/nearbyOrder", 12);

        // GrabOrderBean: the first driver to ask takes the express order into his stroke; the
        // others get ORDER_TAKEN. The position he took it at (receive_order_lat, _lon) is kept.
        final PlatformState s = server.state();
        server.route("/api/express/competitionorder", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            Order o;
            synchronized (s) {
                o = s.order(r.integer("order_id", 0));
                if (o == null || o.serviceType != 2) {
                    return Resp.err(Status.ORDER_NOT_FOUND, "订单不存在");
                }
                if (o.driverId != 0 || o.orderStatus == Order.ORDER_CANCELLED) {
                    return Resp.err(Status.ORDER_TAKEN, "订单已被抢或已取消");
                }
                s.take(o.id, d.id);
            }
            s.driverPosition(d.id, r.dbl("receive_order_lat", 0), r.dbl("receive_order_lon", 0));
            return Resp.ok(Resp.obj("stroke_id", o.strokeId));
        });
    }

    private static void route(PlatformServer server, String path, final int serviceType) {
        final PlatformState s = server.state();
        server.route(path, r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            double lat = r.dbl("lat", 0);
            double lon = r.dbl("lon", 0);
            if (lat == 0 || lon == 0) {
                return Resp.err(Status.PARAM_MISSING, "缺少位置信息");
            }
            s.driverPosition(d.id, lat, lon);
            int page = Math.max(1, r.integer("by_no", 1));
            int count = Math.max(1, r.integer("count", 10));
            List<Order> near = s.nearbyOrders(serviceType, lat, lon, nearbyRadiusMeters);
            int from = Math.min(near.size(), (page - 1) * count);
            int to = Math.min(near.size(), from + count);
            JsonArray orders = new JsonArray();
            for (Order o : near.subList(from, to)) {
                int distance = (int) Geo.distanceMeters(lat, lon, o.originLat, o.originLon);
                orders.add(serviceType == 2 || serviceType == 4 ? textShape(o, distance) : addressShape(o, distance));
            }
            JsonObject data = new JsonObject();
            data.add("orders", orders);
            data.addProperty("more", near.size() - to);
            return Resp.ok(data);
        });
    }

    private static JsonObject textShape(Order o, int distance) {
        return Resp.obj(
                "order_id", o.id,
                "is_appointment", o.isAppointment,
                "appointment_time", o.appointmentTime,
                "offer_price", o.offerPrice,
                "offer_distance", o.tripDistance(),
                "distance", distance,
                "thank_fee", o.thankFee,
                "origin", o.origin,
                "destination", o.destination,
                "seat_num", o.seatNum,
                "nickname", o.passengerNickname,
                "mobile", o.passengerMobile,
                "avatar", o.passengerAvatar,
                "gender", o.passengerGender);
    }

    private static JsonObject addressShape(Order o, int distance) {
        return Resp.obj(
                "order_id", o.id,
                "is_pooling", 0,
                "is_appointment", o.isAppointment,
                "appointment_time", String.valueOf(o.appointmentTime),
                "transaction_price", String.valueOf(o.price()),
                "offer_price", String.valueOf(o.offerPrice),
                "offer_distance", String.valueOf(o.tripDistance()),
                "distance", String.valueOf(distance),
                "thank_fee", o.thankFee,
                "origin", Resp.obj("address", o.origin),
                "destination", Resp.obj("address", o.destination));
    }
}
