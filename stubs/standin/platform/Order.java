// The platform's stand-in server (not the real platform): a passenger order and its status.
package standin.platform;

import com.google.gson.JsonObject;

/**
 * Statuses as the app reads them: stroke_status below 100 before the driver reaches the pickup,
 * 100 at the pickup, 110 passenger on board, 130 at the destination (settling), 133 waiting for
 * the evaluation; order_status below 4 unpaid, 4 to 7 paid, 8 cancelled.
 */
public class Order {
    public static final int STROKE_WAITING = 0;
    public static final int STROKE_ACCEPTED = 10;
    public static final int STROKE_AT_ORIGIN = 100;
    public static final int STROKE_ON_BOARD = 110;
    public static final int STROKE_AT_DESTINATION = 130;
    public static final int STROKE_TO_EVALUATE = 133;
    public static final int STROKE_DONE = 140;
    public static final int ORDER_UNPAID = 0;
    public static final int ORDER_PAID = 4;
    public static final int ORDER_CANCELLED = 8;
    /** who_cancel_order: 0 passenger, 1 driver, 2 platform (the app prompts on 0 and 2). */
    public static final int CANCEL_BY_PASSENGER = 0;
    public static final int CANCEL_BY_DRIVER = 1;
    public static final int CANCEL_BY_PLATFORM = 2;

    public int id;
    /** 2 express, 3 tailored taxi, 4 designated driving, 12 taxi. */
    public int serviceType;
    public int strokeId;
    public int driverId;
    public int passengerId;
    public String passengerNickname;
    public String passengerMobile;
    public int passengerGender = 1;
    public String passengerAvatar = "";
    public String origin;
    public String destination;
    public double originLat;
    public double originLon;
    public double destLat;
    public double destLon;
    public double offerPrice;
    public double thankFee;
    public int seatNum = 1;
    public int isAppointment;
    /** Epoch seconds: the time booked, or the time placed for an order to serve now. */
    public long appointmentTime;
    public long createdAt;
    public long acceptedAt;
    public int strokeStatus = STROKE_WAITING;
    public int orderStatus = ORDER_UNPAID;
    public int whoCancel = -1;
    public String cancelRemark;
    /** Meters driven with the passenger, from the app's price reports. */
    public int distanceDriven;
    /** Express trip (TripEndpoints): epoch seconds the passenger got on, 0 until then. */
    public long boardedAt;
    /** 1 for the order of the stroke the driver serves now. */
    public int isService;
    /** Extra fees the driver added on the bill: tolls (luqiao_fee), highway (toll_fee), parking. */
    public double luqiaoFee;
    public double tollFee;
    public double parkingFee;
    /** The driver's rating of the passenger's labels and words (comments/ordercomments). */
    public String driverLabel;
    public String driverContent;
    /** Epoch seconds the passenger reached the destination (stroke 130); 0 before. */
    public long finishedAt;
    /** The passenger's rating of the driver, 1 to 5; 0 while not rated. */
    public int passengerRank;
    /** The driver's rating of the passenger, 1 to 5; 0 while not rated. */
    public int driverRank;
    /** Whether the passenger complained about the driver on this order. */
    public boolean complained;

    /** The straight distance from origin to destination, in meters. */
    public int tripDistance() {
        return (int) Geo.distanceMeters(originLat, originLon, destLat, destLon);
    }

    /** The running price: the offer until the app reports a distance, then 10 plus 2 per km. */
    public double price() {
        if (distanceDriven <= 0) {
            return offerPrice;
        }
        return Math.round((10 + 2.0 * distanceDriven / 1000) * 100) / 100.0;
    }

    /** What the passenger pays: the running price, the thank fee and the fees the bill added. */
    public double total() {
        return Math.round((price() + thankFee + luqiaoFee + tollFee + parkingFee) * 100) / 100.0;
    }

    /**
     * One entry of a strokedetails list (OrdersBean); distance is from the driver's position (lat,
     * lon) to the pickup, 0 while his position is not known.
     */
    public JsonObject strokeJson(double lat, double lon) {
        return Resp.obj(
                "order_id", id,
                "user_id", passengerId,
                "nickname", passengerNickname,
                "mobile", passengerMobile,
                "axb_mobile", passengerMobile,
                "gender", passengerGender,
                "avatar", passengerAvatar,
                "origin", origin,
                "origin_lat", String.valueOf(originLat),
                "origin_lon", String.valueOf(originLon),
                "destination", destination,
                "destination_lat", String.valueOf(destLat),
                "destination_lon", String.valueOf(destLon),
                "distance", lat == 0 && lon == 0 ? 0 : (int) Geo.distanceMeters(lat, lon, originLat, originLon),
                "offer_distance", tripDistance(),
                "offer_price", offerPrice,
                "transaction_price", total(),
                "thank_fee", thankFee,
                "seat_num", seatNum,
                "is_appointment", isAppointment,
                "appointment_time", appointmentTime,
                "is_pooling", 0,
                "is_friendshake", 0,
                "is_change", 0,
                "is_service", isService,
                "service_type", serviceType,
                "order_status", orderStatus,
                "stroke_status", strokeStatus,
                "start_time", String.valueOf(boardedAt != 0 ? boardedAt : acceptedAt),
                "end_time", finishedAt != 0 ? String.valueOf(finishedAt) : "",
                "comment_goodrate", 100,
                "price_details", Resp.obj("base_price", offerPrice, "thank_fee", thankFee,
                        "luqiao_fee", luqiaoFee, "toll_fee", tollFee, "parking_fee", parkingFee));
    }
}
