/*
 * Holds one page of nearby orders: the outer bean extends BaseBean and wraps a DataBean with the
 * count of remaining orders and the order list. Fields use snake_case names, and each has only a
 * plain getter and setter, with no checks or computed values.
 */
package cn.seldenor.ezcx.expressbus.bean;

import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;

import java.util.List;

/**
 * 附近订单列表
 */
public class ExpressbusListBean extends BaseBean {

    /**
     * Null until it is set, so reading more or orders through it needs a null check.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * 本页之后还剩的订单数，0 表示没有更多
         */
        private int more;
        /**
         * Stored as given and not copied; it may be null or empty regardless of the value of more.
         */
        private List<OrdersBean> orders;

        public int getMore() {
            return more;
        }

        public void setMore(int more) {
            this.more = more;
        }

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public void setOrders(List<OrdersBean> orders) {
            this.orders = orders;
        }

        /**
         * One order row with the passenger's trip, price and contact details plus the distance to
         * the driver.
         */
        public static class OrdersBean {

            private int order_id;
            /**
             * 0 实时订单，1 预约订单
             */
            private int is_appointment;
            /**
             * 预约时间（秒）
             */
            private String appointment_time;
            /**
             * The offered price is held as a String, so any arithmetic or formatting needs the
             * caller to parse it.
             */
            private String offer_price;
            /**
             * 离司机的距离（米）
             */
            private double distance;
            private String origin;
            private String destination;
            private String nickname;
            private String mobile;
            private String avatar;
            /**
             * 1 男
             */
            private int gender;

            public int getOrder_id() {
                return order_id;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }

            public int getIs_appointment() {
                return is_appointment;
            }

            public void setIs_appointment(int is_appointment) {
                this.is_appointment = is_appointment;
            }

            /**
             * A String of seconds per its note; it matters only when is_appointment is 1.
             */
            public String getAppointment_time() {
                return appointment_time;
            }

            public void setAppointment_time(String appointment_time) {
                this.appointment_time = appointment_time;
            }

            public String getOffer_price() {
                return offer_price;
            }

            public void setOffer_price(String offer_price) {
                this.offer_price = offer_price;
            }

            /**
             * In metres, e.g. 1500.0 becomes 1.5 km once divided by 1000 for display.
             */
            public double getDistance() {
                return distance;
            }

            public void setDistance(double distance) {
                this.distance = distance;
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

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            /**
             * Only 1 is documented, as male; other values are passed through unchanged.
             */
            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }
        }
    }
}
