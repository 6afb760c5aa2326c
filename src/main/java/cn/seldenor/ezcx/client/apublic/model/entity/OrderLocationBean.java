/*
 * Carries a list of send-order locations, each made of an id, a type code, an address and a
 * coordinate pair. Both coordinates are Strings here, unlike the double lat/lon in JedisBean, so
 * converting between the two needs parsing and formatting.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.util.List;

public class OrderLocationBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The list is null until set and is stored and returned without copying.
         */
        private List<SendOrderLocationBean> send_order_location;

        public List<SendOrderLocationBean> getSend_order_location() {
            return send_order_location;
        }

        public void setSend_order_location(List<SendOrderLocationBean> send_order_location) {
            this.send_order_location = send_order_location;
        }

        public static class SendOrderLocationBean {

            private int id;
            /**
             * type is a bare int code, and nothing here limits its values.
             */
            private int type;
            private String address;
            /**
             * lat and lon are text, so Double.parseDouble on them throws NumberFormatException for
             * non-numeric content and NullPointerException when the value is unset.
             */
            private String lat;
            private String lon;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLon() {
                return lon;
            }

            public void setLon(String lon) {
                this.lon = lon;
            }

        }

    }

}
