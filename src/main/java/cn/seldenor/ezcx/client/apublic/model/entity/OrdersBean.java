/*
 * Carries the details of a single order as plain fields with one getter and setter each, plus two
 * nested holders for a price breakdown and a comment. The class and both nested holders implement
 * Serializable, so an OrdersBean can go through Java serialization together with its nested
 * objects. Nothing is computed: every value is returned exactly as it was set.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.io.Serializable;

/**
 * Differs from OrderListTwoBean.DataBean.OrdersBean, which is Parcelable and keeps prices as
 * Strings and a float. No serialVersionUID is declared, so the runtime derives one from the class
 * structure. Adding or removing a field therefore changes that id and makes older serialized forms
 * unreadable.
 */
public class OrdersBean implements Serializable{

    private int user_id;
    /**
     * distance is a double while offer_distance further down is an int, so comparing them widens
     * the int at the call site.
     */
    private double distance;
    private String destination;
    /**
     * Status and flag fields such as order_status, is_change and is_service are raw ints with no
     * checks. An unset one reads 0, the same as an explicit 0.
     */
    private int order_status;
    private String change_nickname;
    private int is_change;
    /**
     * price_details is null until set, so callers reading the breakdown need a null check first.
     */
    private PriceDetailsBean price_details;
    /**
     * Latitude and longitude are Strings kept in the text form they arrive in. Map code must parse
     * them, and Double.parseDouble throws on a null value that was never set.
     */
    private String destination_lat;
    private String nickname;
    private String mobile;
    private String end_time;
    private String change_mobile;
    private int is_service;
    private int is_appointment;
    private String destination_lon;
    /**
     * appointment_time is a long here but a String in the Parcelable order bean of
     * OrderListTwoBean, so copying between the two needs a conversion. start_time and end_time are
     * also kept as Strings.
     */
    private long appointment_time;
    private int is_friendshake;
    private int gender;
    private String avatar;
    private String axb_mobile;
    /**
     * Null when no comment has been set. MyCommentBean implements Serializable, and without that,
     * serializing an order with a comment would throw NotSerializableException.
     */
    private MyCommentBean my_comment;
    private int offer_duration;
    private int is_pooling;
    private String origin;
    private int stroke_status;
    private double comment_goodrate;
    private int service_type;
    private String origin_lon;
    /**
     * Money values are doubles, so a decimal amount such as 18.50 is stored as the nearest binary
     * value. Formatting to two places shows it as entered.
     */
    private double transaction_price;
    /**
     * thank_fee exists both here and inside price_details, and this class keeps the two apart
     * without linking or syncing them.
     */
    private double thank_fee;
    /**
     * seat_num and offer_duration are plain ints with no range check, so zero or negative values
     * are stored as given.
     */
    private int seat_num;
    private double offer_price;
    private String origin_lat;
    private String start_time;
    private int offer_distance;
    private int order_id;

    public int getIs_friendshake() {
        return is_friendshake;
    }

    public void setIs_friendshake(int is_friendshake) {
        this.is_friendshake = is_friendshake;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getAxb_mobile() {
        return axb_mobile;
    }

    public void setAxb_mobile(String axb_mobile) {
        this.axb_mobile = axb_mobile;
    }

    public String getChange_nickname() {
        return change_nickname;
    }

    public void setChange_nickname(String change_nickname) {
        this.change_nickname = change_nickname;
    }

    public String getChange_mobile() {
        return change_mobile;
    }

    public void setChange_mobile(String change_mobile) {
        this.change_mobile = change_mobile;
    }

    public long getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(long appointment_time) {
        this.appointment_time = appointment_time;
    }

    public int getIs_change() {
        return is_change;
    }

    public void setIs_change(int is_change) {
        this.is_change = is_change;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getOrigin_lon() {
        return origin_lon;
    }

    public void setOrigin_lon(String origin_lon) {
        this.origin_lon = origin_lon;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public PriceDetailsBean getPrice_details() {
        return price_details;
    }

    public void setPrice_details(PriceDetailsBean price_details) {
        this.price_details = price_details;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public double getThank_fee() {
        return thank_fee;
    }

    public void setThank_fee(double thank_fee) {
        this.thank_fee = thank_fee;
    }

    public int getIs_service() {
        return is_service;
    }

    public void setIs_service(int is_service) {
        this.is_service = is_service;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getOffer_distance() {
        return offer_distance;
    }

    public void setOffer_distance(int offer_distance) {
        this.offer_distance = offer_distance;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDestination_lat() {
        return destination_lat;
    }

    public void setDestination_lat(String destination_lat) {
        this.destination_lat = destination_lat;
    }

    public int getSeat_num() {
        return seat_num;
    }

    public void setSeat_num(int seat_num) {
        this.seat_num = seat_num;
    }

    public int getIs_appointment() {
        return is_appointment;
    }

    public void setIs_appointment(int is_appointment) {
        this.is_appointment = is_appointment;
    }

    public MyCommentBean getMy_comment() {
        return my_comment;
    }

    public void setMy_comment(MyCommentBean my_comment) {
        this.my_comment = my_comment;
    }

    public int getStroke_status() {
        return stroke_status;
    }

    public void setStroke_status(int stroke_status) {
        this.stroke_status = stroke_status;
    }

    public double getComment_goodrate() {
        return comment_goodrate;
    }

    public void setComment_goodrate(double comment_goodrate) {
        this.comment_goodrate = comment_goodrate;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getOffer_duration() {
        return offer_duration;
    }

    public void setOffer_duration(int offer_duration) {
        this.offer_duration = offer_duration;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDestination_lon() {
        return destination_lon;
    }

    public void setDestination_lon(String destination_lon) {
        this.destination_lon = destination_lon;
    }

    public int getIs_pooling() {
        return is_pooling;
    }

    public void setIs_pooling(int is_pooling) {
        this.is_pooling = is_pooling;
    }

    public double getOffer_price() {
        return offer_price;
    }

    public void setOffer_price(double offer_price) {
        this.offer_price = offer_price;
    }

    public String getOrigin_lat() {
        return origin_lat;
    }

    public void setOrigin_lat(String origin_lat) {
        this.origin_lat = origin_lat;
    }

    public int getService_type() {
        return service_type;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public double getTransaction_price() {
        return transaction_price;
    }

    public void setTransaction_price(double transaction_price) {
        this.transaction_price = transaction_price;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    /**
     * Breaks the charges into five doubles matching the keys in the sample below. No method totals
     * them, so any sum is left to the caller. Being Serializable lets it travel inside a
     * serialized OrdersBean.
     */
    public static class PriceDetailsBean implements Serializable {
        /**
         * luqiao_fee : 5.00
         * toll_fee : 20.00
         * base_price : 115
         * parking_fee : 10.00
         * thank_fee : 0.00
         */

        private double luqiao_fee;    //	路桥费
        private double toll_fee;
        private double base_price;
        private double parking_fee;
        private double thank_fee;

        public double getLuqiao_fee() {
            return luqiao_fee;
        }

        public void setLuqiao_fee(double luqiao_fee) {
            this.luqiao_fee = luqiao_fee;
        }

        public double getToll_fee() {
            return toll_fee;
        }

        public void setToll_fee(double toll_fee) {
            this.toll_fee = toll_fee;
        }

        public double getBase_price() {
            return base_price;
        }

        public void setBase_price(double base_price) {
            this.base_price = base_price;
        }

        public double getParking_fee() {
            return parking_fee;
        }

        public void setParking_fee(double parking_fee) {
            this.parking_fee = parking_fee;
        }

        public double getThank_fee() {
            return thank_fee;
        }

        public void setThank_fee(double thank_fee) {
            this.thank_fee = thank_fee;
        }
    }

    /**
     * Holds a comment as free text, a label String and an integer rank. The sample label packs
     * several comma-separated phrases into one String, and splitting them is left to the caller.
     */
    public static class MyCommentBean implements Serializable {
        /**
         * content : 师傅太帅了
         * label : 服务周到,司机热情,车内整洁
         * rank : 5
         */

        private String content;
        private String label;
        /**
         * rank is stored with no bounds, and the sample uses 5.
         */
        private int rank;

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
