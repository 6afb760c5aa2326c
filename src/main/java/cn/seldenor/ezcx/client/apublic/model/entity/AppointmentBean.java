/*
 * Holds a page of appointment orders. DataBean pairs a more indicator with a list of OrdersBean
 * rows, and each row gives order and stroke ids, a service type, an origin, a destination and an
 * appointment time as plain values. Nothing here checks or converts them.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.util.List;

public class AppointmentBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * This is an int, not a boolean. It reads 0 when unset, and nothing in this code gives
         * other values a meaning.
         */
        private int more;
        /**
         * This is null until it is set, and an unset list is a different case from an empty one.
         * Check for null before iterating.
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

        public static class OrdersBean {

            private int order_id;
            private int stroke_id;
            private int service_type;
            private String origin;
            private String destination;
            /**
             * The time is kept as a String and never parsed here, so its format is whatever the
             * setter received.
             */
            private String appointment_time;

            public int getOrder_id() {
                return order_id;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }

            public int getStroke_id() {
                return stroke_id;
            }

            public void setStroke_id(int stroke_id) {
                this.stroke_id = stroke_id;
            }

            public int getService_type() {
                return service_type;
            }

            public void setService_type(int service_type) {
                this.service_type = service_type;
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

            public String getAppointment_time() {
                return appointment_time;
            }

            public void setAppointment_time(String appointment_time) {
                this.appointment_time = appointment_time;
            }

        }

    }

}
