/*
 * Holds a list of orders inside a data wrapper, and lets each order, with its origin and
 * destination, be flattened into an Android Parcel and rebuilt from one. The outer class and
 * DataBean only carry fields through getters and setters. OrdersBean writes its fields in a fixed
 * sequence in writeToParcel, and its Parcel constructor reads them back in that same sequence. It
 * hands the two address holders to their own Parcelable code. Each Parcelable class exposes a
 * static CREATOR, which the platform uses to rebuild instances.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Adds only the data field to BaseBean, and data stays null until setData is called.
 */
public class OrderListTwoBean extends BaseBean{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean does not implement Parcelable, so only the OrdersBean entries in its list can be
     * written to a Parcel.
     */
    public static class DataBean {
        /**
         * setOrders stores the list reference it is given without copying it, and the field is
         * null until that call.
         */
        private List<OrdersBean> orders;

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public void setOrders(List<OrdersBean> orders) {
            this.orders = orders;
        }

        /**
         * Shares its simple name with the top-level OrdersBean in the same package, which keeps
         * prices as doubles and uses Serializable instead. Inside this package the bare name
         * OrdersBean means that other class, so this one must be reached through
         * OrderListTwoBean.DataBean or an explicit import.
         */
        public static class OrdersBean implements Parcelable {

            /**
             * order_id : 1
             * transaction_price : 120
             * distance : 0
             * thank_fee : 18.00
             */

            private int order_id;
            /**
             * is_pooling and is_appointment are stored as given, with no meaning assigned to their
             * values here, and read 0 when unset.
             */
            private int is_pooling;
            private int is_appointment;
            /**
             * Prices, distances and the appointment time are Strings, so text such as the sample
             * transaction_price 120 is kept exactly as received and must be parsed before any
             * arithmetic.
             */
            private String transaction_price;
            private String appointment_time;
            private String distance;
            private String offer_price;
            private String offer_distance;
            private DestinationBean destination;
            private OriginBean origin;
            /**
             * thank_fee is the only float field, so the sample 18.00 is stored as 18.0f and
             * travels through writeFloat and readFloat.
             */
            private float thank_fee;

            public int getIs_pooling() {
                return is_pooling;
            }

            public void setIs_pooling(int is_pooling) {
                this.is_pooling = is_pooling;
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

            public String getAppointment_time() {
                return appointment_time;
            }

            public void setAppointment_time(String appointment_time) {
                this.appointment_time = appointment_time;
            }

            public int getIs_appointment() {
                return is_appointment;
            }

            public void setIs_appointment(int is_appointment) {
                this.is_appointment = is_appointment;
            }

            public int getOrder_id() {
                return order_id;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }

            public String getTransaction_price() {
                return transaction_price;
            }

            public void setTransaction_price(String transaction_price) {
                this.transaction_price = transaction_price;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public DestinationBean getDestination() {
                return destination;
            }

            public void setDestination(DestinationBean destination) {
                this.destination = destination;
            }

            public OriginBean getOrigin() {
                return origin;
            }

            public void setOrigin(OriginBean origin) {
                this.origin = origin;
            }

            public float getThank_fee() {
                return thank_fee;
            }

            public void setThank_fee(float thank_fee) {
                this.thank_fee = thank_fee;
            }

            /**
             * Returns 0 because none of the written fields hold file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes order_id, is_pooling, is_appointment, origin, destination, distance,
             * appointment_time, transaction_price, offer_price, offer_distance and thank_fee, in
             * that order. The order differs from the field declarations but must match the Parcel
             * constructor exactly. A Parcel carries no field names, so swapping two writes shifts
             * every later read.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.order_id);
                dest.writeInt(this.is_pooling);
                dest.writeInt(this.is_appointment);
                // writeParcelable records the class name before the contents and accepts null, so
                // a missing origin or destination is written as a null marker and read back as
                // null.
                dest.writeParcelable(this.origin, flags);
                dest.writeParcelable(this.destination, flags);
                // A null String is written and read back as null, so unset text fields come back
                // unset after the round trip.
                dest.writeString(this.distance);
                dest.writeString(this.appointment_time);
                dest.writeString(this.transaction_price);
                dest.writeString(this.offer_price);
                dest.writeString(this.offer_distance);
                dest.writeFloat(this.thank_fee);
            }

            public OrdersBean() {
            }

            /**
             * Reads in writeToParcel's order. For example, an order with order_id 1, a null origin
             * and thank_fee 18.0 yields 1 from the first readInt, null from the first
             * readParcelable, and 18.0 from the final readFloat.
             */
            protected OrdersBean(Parcel in) {
                this.order_id = in.readInt();
                this.is_pooling = in.readInt();
                this.is_appointment = in.readInt();
                // Passes OriginBean's class loader so that readParcelable can load the class whose
                // name writeParcelable recorded.
                this.origin = in.readParcelable(OriginBean.class.getClassLoader());
                this.destination = in.readParcelable(DestinationBean.class.getClassLoader());
                this.distance = in.readString();
                this.appointment_time = in.readString();
                this.transaction_price = in.readString();
                this.offer_price = in.readString();
                this.offer_distance = in.readString();
                this.thank_fee = in.readFloat();
            }

            /**
             * The platform reads this static field to rebuild OrdersBean objects, using
             * createFromParcel for a single object and newArray for arrays.
             */
            public static final Creator<OrdersBean> CREATOR = new Creator<OrdersBean>() {
                @Override
                public OrdersBean createFromParcel(Parcel source) {
                    return new OrdersBean(source);
                }

                @Override
                public OrdersBean[] newArray(int size) {
                    return new OrdersBean[size];
                }
            };

            /**
             * Holds one address String and parcels it as a single writeString and readString pair.
             * OriginBean has the same shape, but each is a separate type rebuilt through its own
             * CREATOR.
             */
            public static class DestinationBean implements Parcelable {

                private String address;

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.address);
                }

                public DestinationBean() {
                }

                /**
                 * Reads the one String that writeToParcel wrote, so any added field has to be
                 * written and read at the same position in both methods.
                 */
                protected DestinationBean(Parcel in) {
                    this.address = in.readString();
                }

                public static final Creator<DestinationBean> CREATOR = new Creator<DestinationBean>() {
                    @Override
                    public DestinationBean createFromParcel(Parcel source) {
                        return new DestinationBean(source);
                    }

                    @Override
                    public DestinationBean[] newArray(int size) {
                        return new DestinationBean[size];
                    }
                };
            }

            /**
             * Has the same single-address layout as DestinationBean. The OrdersBean Parcel
             * constructor passes this class's loader when it reads the origin slot.
             */
            public static class OriginBean implements Parcelable {

                private String address;

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.address);
                }

                public OriginBean() {
                }

                protected OriginBean(Parcel in) {
                    this.address = in.readString();
                }

                public static final Creator<OriginBean> CREATOR = new Creator<OriginBean>() {
                    @Override
                    public OriginBean createFromParcel(Parcel source) {
                        return new OriginBean(source);
                    }

                    @Override
                    public OriginBean[] newArray(int size) {
                        return new OriginBean[size];
                    }
                };
            }
        }
    }
}
