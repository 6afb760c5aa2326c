/*
 * Models a list of orders in which each OrdersBean can be flattened into an Android Parcel and
 * rebuilt from one. writeToParcel writes the nine fields in a fixed sequence, and the Parcel
 * constructor, reached through CREATOR.createFromParcel, reads them back in that same sequence, so
 * the two methods must change together. The outer DataBean and its list are not Parcelable; only
 * single order entries are.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class OrderListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The list is stored and returned without copying and is null until setOrders is called.
         */
        private List<OrdersBean> orders;

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public void setOrders(List<OrdersBean> orders) {
            this.orders = orders;
        }

        /**
         * Implements Parcelable so that single orders can travel inside Intents or Bundles between
         * Android components.
         */
        public static class OrdersBean implements Parcelable {

            private int order_id;
            private int is_appointment;
            private String offer_price;
            private String offer_distance;
            private String distance;
            /**
             * thank_fee is a float, unlike the String price and distance fields, so it keeps about
             * seven significant digits and is written with writeFloat.
             */
            private float thank_fee;
            private String appointment_time;
            private String origin;
            private String destination;

            /**
             * Declaring the Parcel constructor removes Java's implicit default constructor, so
             * this empty one is needed by code that builds an order and fills it through setters.
             */
            public OrdersBean() {
            }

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

            public String getOffer_price() {
                return offer_price;
            }

            public void setOffer_price(String offer_price) {
                this.offer_price = offer_price;
            }

            public String getOffer_distance() {
                return offer_distance;
            }

            public void setOffer_distance(String offer_distance) {
                this.offer_distance = offer_distance;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public float getThank_fee() {
                return thank_fee;
            }

            public void setThank_fee(float thank_fee) {
                this.thank_fee = thank_fee;
            }

            public String getAppointment_time() {
                return appointment_time;
            }

            public void setAppointment_time(String appointment_time) {
                this.appointment_time = appointment_time;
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

            /**
             * Reads the fields in exactly the order writeToParcel wrote them: two ints, three
             * strings, a float, then three strings. Swapping any two reads shifts every later
             * value, for example reading a string where the float was written.
             */
            protected OrdersBean(Parcel in) {
                order_id = in.readInt();
                is_appointment = in.readInt();
                offer_price = in.readString();
                offer_distance = in.readString();
                distance = in.readString();
                thank_fee = in.readFloat();
                appointment_time = in.readString();
                origin = in.readString();
                destination = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Null String fields round-trip as null, because Parcel.writeString accepts null
                // and readString returns it.
                dest.writeInt(order_id);
                dest.writeInt(is_appointment);
                dest.writeString(offer_price);
                dest.writeString(offer_distance);
                dest.writeString(distance);
                dest.writeFloat(thank_fee);
                dest.writeString(appointment_time);
                dest.writeString(origin);
                dest.writeString(destination);
            }

            /**
             * Returns 0 because no field holds a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Android looks up this public static CREATOR field by name when unmarshalling;
             * without it, reading an OrdersBean from a Parcel fails at runtime.
             */
            public static final Creator<OrdersBean> CREATOR = new Creator<OrdersBean>() {
                @Override
                public OrdersBean createFromParcel(Parcel in) {
                    return new OrdersBean(in);
                }

                // Allocates a typed array with every slot null, which the framework fills when it
                // unmarshals arrays of orders.
                @Override
                public OrdersBean[] newArray(int size) {
                    return new OrdersBean[size];
                }
            };

        }

    }

}
