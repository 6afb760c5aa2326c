// The platform's stand-in server (not the real platform): what the homes ask (going on and off
// duty, the unfinished stroke) and the driver's system messages.
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Every endpoint here needs uid and token (16 otherwise). Parameter names read, as ApiManager sends
 * them: dispatchvehicle: car_status (1 on duty, 0 off), service_type, adcode; messagelists: by_no
 * (page from 1); signread and deletemessage: message_id.
 */
final class HomeEndpoints {
    static final int MESSAGES_PER_PAGE = 10;
    /** dispatchvehicle: going on duty without the express owner certification. Stand-in's choice. */
    static final int NOT_CERTIFIED = 14;
    /** dispatchvehicle: going off duty with a stroke not finished. Stand-in's choice. */
    static final int STROKE_UNDERWAY = 15;
    /** signread, deletemessage: no such message of this driver. Stand-in's choice. */
    static final int MESSAGE_NOT_FOUND = 17;

    private HomeEndpoints() {
    }

    static void register(PlatformServer server) {
        final PlatformState s = server.state();

        // AcceptorderBean: the driver goes on (1) or off (0) duty in the service.
        server.route("/api/express/dispatchvehicle", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            int carStatus = r.integer("car_status", -1);
            if (carStatus != 0 && carStatus != 1) {
                return Resp.err(Status.PARAM_MISSING, "出车状态有误");
            }
            synchronized (s) {
                if (carStatus == 1 && d.expressOwnerCertify != 1) {
                    return Resp.err(NOT_CERTIFIED, "快车车主认证未通过");
                }
                if (carStatus == 0 && underway(s, d) != null) {
                    return Resp.err(STROKE_UNDERWAY, "请先完成当前行程");
                }
                d.workStatus = carStatus;
                d.serviceType = r.integer("service_type", d.serviceType);
            }
            return Resp.ok(Resp.obj("car_status", carStatus));
        });

        // BaseBean: off duty before switching the service.
        server.route("/api/user/offline", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            synchronized (s) {
                d.workStatus = 0;
            }
            return Resp.ok();
        });

        // UnderwayStrokeBean: the stroke the driver has not finished (is_start 1 before the
        // passenger is aboard, 2 after), or is_underway 0.
        server.route("/api/order/driverUnderwayStroke", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            Order o = underway(s, d);
            if (o == null) {
                return Resp.ok(Resp.obj("is_underway", 0, "is_start", 0, "stroke_id", 0, "service_type", d.serviceType));
            }
            return Resp.ok(Resp.obj("is_underway", 1, "is_start", o.strokeStatus < Order.STROKE_ON_BOARD ? 1 : 2,
                    "stroke_id", o.strokeId, "service_type", o.serviceType));
        });

        // MessagessBean: newest first, MESSAGES_PER_PAGE a page, "more" the number after this page.
        server.route("/api/message/messagelists", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            int page = Math.max(1, r.integer("by_no", 1));
            JsonArray list = new JsonArray();
            int more;
            synchronized (s) {
                List<Driver.Message> all = new ArrayList<Driver.Message>(d.messages);
                java.util.Collections.reverse(all);
                int from = Math.min(all.size(), (page - 1) * MESSAGES_PER_PAGE);
                int to = Math.min(all.size(), from + MESSAGES_PER_PAGE);
                for (Driver.Message m : all.subList(from, to)) {
                    list.add(Resp.obj("id", m.id, "type", m.type, "content", m.content, "created_at", m.time,
                            "is_readed", m.read ? 1 : 0, "url", m.url, "imgurl", m.imgurl));
                }
                more = all.size() - to;
            }
            JsonObject data = new JsonObject();
            data.add("messages", list);
            data.addProperty("more", more);
            return Resp.ok(data);
        });

        server.route("/api/message/signread", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            synchronized (s) {
                Driver.Message m = message(d, r.integer("message_id", 0));
                if (m == null) {
                    return Resp.err(MESSAGE_NOT_FOUND, "消息不存在");
                }
                m.read = true;
            }
            return Resp.ok();
        });

        server.route("/api/message/deletemessage", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            synchronized (s) {
                Driver.Message m = message(d, r.integer("message_id", 0));
                if (m == null) {
                    return Resp.err(MESSAGE_NOT_FOUND, "消息不存在");
                }
                d.messages.remove(m);
            }
            return Resp.ok();
        });
    }

    private static Driver.Message message(Driver d, int id) {
        for (Driver.Message m : d.messages) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    /** The driver's latest order taken, not cancelled and not yet past the destination's bill, or null. */
    private static Order underway(PlatformState s, Driver d) {
        Order found = null;
        for (Order o : s.orders()) {
            if (o.driverId == d.id && o.orderStatus != Order.ORDER_CANCELLED
                    && o.strokeStatus >= Order.STROKE_ACCEPTED && o.strokeStatus < Order.STROKE_TO_EVALUATE) {
                found = o;
            }
        }
        return found;
    }
}
