// The platform's stand-in server (not the real platform): the shared layer (feedback, appeal,
// complaint, contact us, cancelling an order, a stroke's orders).
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Every endpoint here needs uid and token (16 otherwise). Parameter names read, as ApiManager
 * sends them: feedback: content; report (appeal and complaint): user_id, order_id, is_driver,
 * reason, content; contact us: content, type, email; cancel: order_id, is_driver, note,
 * is_responsible; stroke: stroke_id.
 */
final class SharedEndpoints {
    private SharedEndpoints() {
    }

    static void register(PlatformServer server) {
        final PlatformState s = server.state();

        server.route("/api/feedback/feedback", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            String content = r.str("content");
            if (content == null || content.trim().isEmpty()) {
                return Resp.err(Status.PARAM_MISSING, "反馈内容不能为空");
            }
            s.record(s.feedbacks, Resp.obj("uid", d.id, "content", content));
            return Resp.ok();
        });

        // The appeal (reason) and the complaint (reason and content) both come here
        // (ApiService.reportIncident and reportIncidentAlt), about an order the driver served and
        // its passenger (user_id, when given).
        server.route("/api/report/report", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            Order o = s.order(r.integer("order_id", 0));
            int userId = r.integer("user_id", 0);
            if (o == null || o.driverId != d.id || (userId != 0 && userId != o.passengerId)) {
                return Resp.err(Status.ORDER_NOT_FOUND, "没有找到该乘客的这笔订单");
            }
            String reason = r.str("reason");
            if (reason == null) {
                return Resp.err(Status.PARAM_MISSING, "请选择原因");
            }
            s.record(s.reports, Resp.obj("uid", d.id, "order_id", o.id, "user_id", o.passengerId,
                    "is_driver", r.integer("is_driver", 0), "reason", reason, "content", r.str("content")));
            return Resp.ok();
        });

        server.route("/api/contactUs/commit", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            String content = r.str("content");
            String type = r.str("type");
            String email = r.str("email");
            if (content == null || type == null) {
                return Resp.err(Status.PARAM_MISSING, "请填写内容和类型");
            }
            if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return Resp.err(Status.PARAM_MISSING, "邮箱格式不正确");
            }
            s.record(s.contacts, Resp.obj("uid", d.id, "content", content, "type", type, "email", email));
            return Resp.ok();
        });

        // QuxiaoBean. Cancelling liquidatedDamagesTime minutes or more after accepting is the
        // driver's fault: asked with is_responsible 0, the order stays and the answer is
        // is_responsible 1 with liquidated_damages (the app asks the driver); asked again with
        // is_responsible 1, the order is cancelled and the damages taken from the balance. Any
        // cancel that goes through answers is_responsible 0 and the damages taken ("0" if none).
        server.route("/api/express/cancelorder", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            Object found = cancellable(s, d, r, 2);
            if (found instanceof JsonObject) {
                return (JsonObject) found;
            }
            Order o = (Order) found;
            if (s.driverAtFault(o) && r.integer("is_responsible", 0) != 1) {
                return Resp.ok(Resp.obj("is_responsible", 1, "liquidated_damages", s.liquidatedDamagesAmount));
            }
            String damages = s.cancelByDriver(o, r.str("note")) ? s.liquidatedDamagesAmount : "0";
            synchronized (s) {
                d.balance -= Double.parseDouble(damages);
            }
            return Resp.ok(Resp.obj("is_responsible", 0, "liquidated_damages", damages));
        });

        route(server, "/api/tailoredTaxi/cancelOrderTwo", 3);
        route(server, "/api/designatedDriver/cancelOrder", 4);
        route(server, "/api/taxi/cancelOrderTwo", 12);

        // PassengerListBean: the driver's orders of the stroke, data.orders and data.carpooling_switch.
        server.route("/api/express/strokedetails", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            List<Order> orders = s.strokeOrders(r.integer("stroke_id", 0), d.id);
            if (orders.isEmpty()) {
                return Resp.err(Status.ORDER_NOT_FOUND, "行程不存在");
            }
            TripEndpoints.pickService(s, orders);
            // The app sends the driver's position (lat, lon) for the distance to each pickup.
            s.driverPosition(d.id, r.dbl("lat", 0), r.dbl("lon", 0));
            JsonArray list = new JsonArray();
            for (Order o : orders) {
                // A cancelled order leaves the stroke (TripEndpoints).
                if (o.orderStatus != Order.ORDER_CANCELLED) {
                    list.add(o.strokeJson(d.lat, d.lon));
                }
            }
            // A stroke that carries more than one passenger is a carpool.
            for (int i = 0; list.size() > 1 && i < list.size(); i++) {
                list.get(i).getAsJsonObject().addProperty("is_pooling", 1);
            }
            JsonObject data = new JsonObject();
            data.add("orders", list);
            data.addProperty("carpooling_switch", d.carpoolingSwitch);
            return Resp.ok(data);
        });
    }

    /** A driver's cancel of another service: BaseBean, no damages. */
    private static void route(PlatformServer server, String path, final int serviceType) {
        final PlatformState s = server.state();
        server.route(path, r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            Object found = cancellable(s, d, r, serviceType);
            if (found instanceof JsonObject) {
                return (JsonObject) found;
            }
            s.cancelByDriver((Order) found, r.str("note"));
            return Resp.ok();
        });
    }

    /** The order to cancel, or the error answer. */
    private static Object cancellable(PlatformState s, Driver d, Req r, int serviceType) {
        Order o = s.order(r.integer("order_id", 0));
        if (o == null || o.driverId != d.id || o.serviceType != serviceType) {
            return Resp.err(Status.ORDER_NOT_FOUND, "订单不存在");
        }
        if (o.orderStatus == Order.ORDER_CANCELLED || o.strokeStatus >= Order.STROKE_ON_BOARD) {
            return Resp.err(Status.ORDER_NOT_CANCELLABLE, "订单已无法取消");
        }
        return o;
    }
}
