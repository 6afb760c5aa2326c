// The platform's stand-in server (not the real platform): the driver's records (performance and
// passenger-rating statistics, the order heat map, the stroke list, booked orders) and the order
// receiving mode with its pickup points.
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parameter names read, as ApiManager sends them: uid and token everywhere but order/coverage;
 * statistics: date_type (1 day, 2 week, 3 month), service_type, start ("yyyy-MM-dd" for a day,
 * "yyyy-MM-dd HH:mm:ss" for a week, "yyyy-MM" for a month), end (weeks, "yyyy-MM-dd HH:mm:ss");
 * no start means the current day, week (Monday to Sunday) or month. Coverage: city_code, adcode,
 * service_type. Lists: by_no (page from 1) and count. Order mode: service_type, order_type, type,
 * start_time, end_time (epoch seconds). Pickup points: service_type, address, lon, lat; id to delete.
 *
 * An order counts as served by the driver once it reached the destination (stroke_status 130 or
 * more) and was not cancelled; its day is the one it reached the destination on.
 */
final class RecordsEndpoints {
    /** Strokes per page of express/strokelist (the app sends only the page). */
    static final int STROKES_PER_PAGE = 10;
    /** Pickup points a driver may keep per service (the app offers to add while fewer). */
    static final int MAX_SEND_LOCATIONS = 3;

    private RecordsEndpoints() {
    }

    static void register(PlatformServer server) {
        final PlatformState s = server.state();

        // DriverAssessInfoBean
        server.route("/api/driverAssess/driverAssessInfoV2", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            Range range = Range.of(r);
            if (range == null) {
                return Resp.err(Status.PARAM_MISSING, "起止时间与查询类型不符");
            }
            double income = 0;
            int mileage = 0;
            long seconds = 0;
            int complaints = 0;
            List<Order> served = served(s, d, r.integer("service_type", 0), range);
            Map<String, Double> incomeByLabel = new LinkedHashMap<String, Double>();
            Map<String, Double> ordersByLabel = new LinkedHashMap<String, Double>();
            for (Order o : served) {
                double earned = o.price() + o.thankFee;
                income += earned;
                mileage += o.distanceDriven > 0 ? o.distanceDriven : o.tripDistance();
                if (o.acceptedAt > 0 && o.finishedAt > o.acceptedAt) {
                    seconds += o.finishedAt - o.acceptedAt;
                }
                if (o.complained) {
                    complaints++;
                }
                String label = range.label(servedAt(o));
                add(incomeByLabel, label, earned);
                add(ordersByLabel, label, 1);
            }
            JsonObject data = Resp.obj(
                    "income", round2(income),
                    "order_num", served.size(),
                    "complain_num", complaints,
                    "service_points", (double) d.servicePoint,
                    "service_mileage", mileage,
                    "service_time", seconds);
            data.add("everyday_income", everyday(incomeByLabel));
            data.add("everyday_order", everyday(ordersByLabel));
            return Resp.ok(data);
        });

        // DriverEvaluationPassengersBean: the passengers' ratings of the driver.
        server.route("/api/driverAssess/examinePassengeEvaluateV2", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            Range range = Range.of(r);
            if (range == null) {
                return Resp.err(Status.PARAM_MISSING, "起止时间与查询类型不符");
            }
            List<Order> served = served(s, d, r.integer("service_type", 0), range);
            Map<String, Double> rankSum = new LinkedHashMap<String, Double>();
            Map<String, Double> rankCount = new LinkedHashMap<String, Double>();
            Map<String, Double> ordersByLabel = new LinkedHashMap<String, Double>();
            double sum = 0;
            int rated = 0;
            for (Order o : served) {
                String label = range.label(servedAt(o));
                add(ordersByLabel, label, 1);
                if (o.passengerRank > 0) {
                    sum += o.passengerRank;
                    rated++;
                    add(rankSum, label, o.passengerRank);
                    add(rankCount, label, 1);
                }
            }
            Map<String, Double> rankByLabel = new LinkedHashMap<String, Double>();
            for (Map.Entry<String, Double> e : rankSum.entrySet()) {
                rankByLabel.put(e.getKey(), round2(e.getValue() / rankCount.get(e.getKey())));
            }
            JsonObject data = Resp.obj(
                    "avg_rank", rated == 0 ? 0.0 : round2(sum / rated),
                    "order_num", served.size());
            data.add("everyday_rank", everyday(rankByLabel));
            data.add("everyday_order", everyday(ordersByLabel));
            return Resp.ok(data);
        });

        // HeatmapBean: where passengers of the service asked for cars (orders not cancelled). The
        // stand-in's orders carry no city, so city_code and adcode narrow nothing.
        server.route("/api/order/coverage", r -> {
            int serviceType = r.integer("service_type", 0);
            if (serviceType == 0) {
                return Resp.err(Status.PARAM_MISSING, "缺少业务类型");
            }
            JsonArray coverage = new JsonArray();
            for (Order o : s.orders()) {
                if (o.serviceType == serviceType && o.orderStatus != Order.ORDER_CANCELLED) {
                    coverage.add(Resp.obj("lat", o.originLat, "lng", o.originLon));
                }
            }
            JsonObject data = new JsonObject();
            data.add("coverage", coverage);
            return Resp.ok(data);
        });

        // StrokeEntity: the driver's strokes, newest first. is_start 1 while nobody is on board, 3
        // once every order is cancelled or past the destination's settling, 2 otherwise;
        // is_all_comment 1 when the driver rated every passenger served.
        server.route("/api/express/strokelist", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            Map<Integer, List<Order>> strokes = new LinkedHashMap<Integer, List<Order>>();
            for (Order o : s.orders()) {
                if (o.driverId == d.id && o.strokeId != 0) {
                    List<Order> list = strokes.get(o.strokeId);
                    if (list == null) {
                        list = new ArrayList<Order>();
                        strokes.put(o.strokeId, list);
                    }
                    list.add(o);
                }
            }
            List<Integer> ids = new ArrayList<Integer>(strokes.keySet());
            Collections.sort(ids, Collections.reverseOrder());
            int page = Math.max(1, r.integer("by_no", 1));
            int from = Math.min(ids.size(), (page - 1) * STROKES_PER_PAGE);
            int to = Math.min(ids.size(), from + STROKES_PER_PAGE);
            JsonArray list = new JsonArray();
            for (Integer id : ids.subList(from, to)) {
                list.add(strokeJson(id, strokes.get(id)));
            }
            JsonObject data = new JsonObject();
            data.add("strokes", list);
            data.addProperty("more", ids.size() - to);
            return Resp.ok(data);
        });

        booking(server, "/api/tailoredTaxi/bookingOrderList", 3);
        booking(server, "/api/express/bookingOrderList", 2);
        booking(server, "/api/taxi/bookingOrderList", 12);

        // OrderModeBean
        server.route("/api/user/orderReceivingMode", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            synchronized (d) {
                Driver.OrderMode m = d.orderModes.get(r.integer("service_type", 0));
                if (m == null) {
                    m = new Driver.OrderMode();
                }
                return Resp.ok(Resp.obj("order_type", m.orderType, "type", m.type,
                        "start_time", m.startTime, "end_time", m.endTime));
            }
        });

        // An appointment mode (2, 3) needs its window: end after start.
        server.route("/api/express/setOrdersMode", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            int serviceType = r.integer("service_type", 0);
            int orderType = r.integer("order_type", -1);
            int type = r.integer("type", 0);
            long start = (long) r.dbl("start_time", 0);
            long end = (long) r.dbl("end_time", 0);
            if (serviceType == 0 || (orderType != 0 && orderType != 1) || type < 1 || type > 3) {
                return Resp.err(Status.PARAM_MISSING, "请选择业务和接单方式");
            }
            if (type != 1 && end <= start) {
                return Resp.err(Status.PARAM_MISSING, "预约时段的结束时间早于开始时间");
            }
            Driver.OrderMode m = new Driver.OrderMode();
            m.orderType = orderType;
            m.type = type;
            m.startTime = start;
            m.endTime = end;
            synchronized (d) {
                d.orderModes.put(serviceType, m);
            }
            return Resp.ok();
        });

        // OrderLocationBean
        server.route("/api/express/getSendOrderLocation", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            int serviceType = r.integer("service_type", 0);
            JsonArray list = new JsonArray();
            synchronized (d) {
                for (Driver.SendLocation l : d.sendLocations) {
                    if (l.serviceType == serviceType) {
                        list.add(Resp.obj("id", l.id, "type", l.serviceType, "address", l.address,
                                "lat", String.valueOf(l.lat), "lon", String.valueOf(l.lon)));
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("send_order_location", list);
            return Resp.ok(data);
        });

        server.route("/api/express/setSendOrderLocation", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            int serviceType = r.integer("service_type", 0);
            String address = r.str("address");
            double lat = r.dbl("lat", 0);
            double lon = r.dbl("lon", 0);
            if (serviceType == 0 || address == null || lat == 0 || lon == 0) {
                return Resp.err(Status.PARAM_MISSING, "请填写业务类型、地址和位置");
            }
            synchronized (d) {
                int count = 0;
                int maxId = 0;
                for (Driver.SendLocation l : d.sendLocations) {
                    if (l.serviceType == serviceType) {
                        count++;
                    }
                    maxId = Math.max(maxId, l.id);
                }
                if (count >= MAX_SEND_LOCATIONS) {
                    return Resp.err(Status.PARAM_MISSING, "最多设置" + MAX_SEND_LOCATIONS + "个接驾点");
                }
                Driver.SendLocation l = new Driver.SendLocation();
                l.id = maxId + 1;
                l.serviceType = serviceType;
                l.address = address;
                l.lat = lat;
                l.lon = lon;
                d.sendLocations.add(l);
            }
            return Resp.ok();
        });

        server.route("/api/express/deleteSendOrderLocation", r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            int id = r.integer("id", 0);
            synchronized (d) {
                for (int i = 0; i < d.sendLocations.size(); i++) {
                    if (d.sendLocations.get(i).id == id) {
                        d.sendLocations.remove(i);
                        return Resp.ok();
                    }
                }
            }
            return Resp.err(Status.PARAM_MISSING, "接驾点不存在");
        });
    }

    /** AppointmentBean: the driver's booked orders of the service nobody boarded yet, soonest first. */
    private static void booking(PlatformServer server, String path, final int serviceType) {
        final PlatformState s = server.state();
        server.route(path, r -> {
            Driver d = StartEndpoints.auth(s, r);
            if (d == null) {
                return StartEndpoints.notSignedIn();
            }
            List<Order> booked = new ArrayList<Order>();
            for (Order o : s.orders()) {
                if (o.serviceType == serviceType && o.driverId == d.id && o.isAppointment == 1
                        && o.orderStatus != Order.ORDER_CANCELLED && o.strokeStatus < Order.STROKE_ON_BOARD) {
                    booked.add(o);
                }
            }
            Collections.sort(booked, new Comparator<Order>() {
                @Override
                public int compare(Order a, Order b) {
                    return Long.compare(a.appointmentTime, b.appointmentTime);
                }
            });
            int page = Math.max(1, r.integer("by_no", 1));
            int count = Math.max(1, r.integer("count", 10));
            int from = Math.min(booked.size(), (page - 1) * count);
            int to = Math.min(booked.size(), from + count);
            JsonArray orders = new JsonArray();
            for (Order o : booked.subList(from, to)) {
                orders.add(Resp.obj(
                        "order_id", o.id,
                        "stroke_id", o.strokeId,
                        "service_type", o.serviceType,
                        "origin", o.origin,
                        "destination", o.destination,
                        "appointment_time", String.valueOf(o.appointmentTime)));
            }
            JsonObject data = new JsonObject();
            data.add("orders", orders);
            data.addProperty("more", booked.size() - to);
            return Resp.ok(data);
        });
    }

    private static JsonObject strokeJson(int strokeId, List<Order> orders) {
        boolean onBoard = false;
        boolean ended = true;
        boolean allRated = true;
        for (Order o : orders) {
            boolean cancelled = o.orderStatus == Order.ORDER_CANCELLED;
            if (!cancelled && o.strokeStatus >= Order.STROKE_ON_BOARD) {
                onBoard = true;
            }
            if (!cancelled && o.strokeStatus < Order.STROKE_TO_EVALUATE) {
                ended = false;
            }
            if (!cancelled && o.driverRank == 0) {
                allRated = false;
            }
        }
        Order first = orders.get(0);
        return Resp.obj(
                "stroke_id", strokeId,
                "service_type", first.serviceType,
                "is_start", ended ? 3 : onBoard ? 2 : 1,
                "is_pooling", 0,
                "is_all_comment", allRated ? 1 : 0,
                "origin", first.origin,
                "destination", first.destination,
                "start_time", first.acceptedAt);
    }

    /** The driver's served orders of the service within the range, in the order placed. */
    private static List<Order> served(PlatformState s, Driver d, int serviceType, Range range) {
        List<Order> found = new ArrayList<Order>();
        for (Order o : s.orders()) {
            if (o.driverId == d.id && o.serviceType == serviceType && o.orderStatus != Order.ORDER_CANCELLED
                    && o.strokeStatus >= Order.STROKE_AT_DESTINATION && range.contains(servedAt(o))) {
                found.add(o);
            }
        }
        return found;
    }

    /** When the order reached the destination, in epoch seconds (accepting, when not recorded). */
    private static long servedAt(Order o) {
        return o.finishedAt != 0 ? o.finishedAt : o.acceptedAt;
    }

    private static void add(Map<String, Double> sums, String label, double value) {
        Double v = sums.get(label);
        sums.put(label, (v == null ? 0 : v) + value);
    }

    private static JsonArray everyday(Map<String, Double> byLabel) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Double> e : byLabel.entrySet()) {
            list.add(Resp.obj("date", e.getKey(), "value", round2(e.getValue())));
        }
        return list;
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** A day, week or month asked for, [from, to) in epoch seconds, and its chart labels. */
    static final class Range {
        final int dateType;
        final long from;
        final long to;

        private Range(int dateType, long from, long to) {
            this.dateType = dateType;
            this.from = from;
            this.to = to;
        }

        /** null when start or end do not fit date_type. */
        static Range of(Req r) {
            int dateType = r.integer("date_type", 2);
            String start = r.str("start");
            String end = r.str("end");
            Calendar c = Calendar.getInstance();
            try {
                if (dateType == 1) {
                    c.setTime(start == null ? new Date() : new SimpleDateFormat("yyyy-MM-dd").parse(start));
                    midnight(c);
                    long from = c.getTimeInMillis();
                    c.add(Calendar.DATE, 1);
                    return new Range(1, from / 1000, c.getTimeInMillis() / 1000);
                } else if (dateType == 2) {
                    if (start == null) {
                        c.setFirstDayOfWeek(Calendar.MONDAY);
                        midnight(c);
                        int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
                        c.add(Calendar.DATE, -back);
                        long from = c.getTimeInMillis();
                        c.add(Calendar.DATE, 7);
                        return new Range(2, from / 1000, c.getTimeInMillis() / 1000);
                    }
                    if (end == null) {
                        return null;
                    }
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    long from = f.parse(start).getTime() / 1000;
                    long to = f.parse(end).getTime() / 1000 + 1;
                    return to > from ? new Range(2, from, to) : null;
                } else if (dateType == 3) {
                    c.setTime(start == null ? new Date() : new SimpleDateFormat("yyyy-MM").parse(start));
                    c.set(Calendar.DAY_OF_MONTH, 1);
                    midnight(c);
                    long from = c.getTimeInMillis();
                    c.add(Calendar.MONTH, 1);
                    return new Range(3, from / 1000, c.getTimeInMillis() / 1000);
                }
            } catch (ParseException e) {
                return null;
            }
            return null;
        }

        private static void midnight(Calendar c) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }

        boolean contains(long seconds) {
            return seconds >= from && seconds < to;
        }

        /** The chart's label for the moment: the hour "1" to "24" in a day, else yyyy-MM-dd. */
        String label(long seconds) {
            Date date = new Date(seconds * 1000);
            if (dateType == 1) {
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                return String.valueOf(c.get(Calendar.HOUR_OF_DAY) + 1);
            }
            return new SimpleDateFormat("yyyy-MM-dd").format(date);
        }
    }
}
