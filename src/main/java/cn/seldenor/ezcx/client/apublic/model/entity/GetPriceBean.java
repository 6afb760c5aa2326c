/*
 * A request envelope. The outer fields give a method, type, device number and user id, and
 * ContentBean holds the body: user id, token, order id, coordinates and distance. Both the outer
 * and the nested class implement Serializable, because Java serialization of the outer object also
 * has to serialize its content field.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.io.Serializable;

public class GetPriceBean implements Serializable {

    private String method;
    private String type;
    private String deviceno;
    /**
     * A uid field appears both here and in ContentBean. They are separate fields, and nothing here
     * keeps them equal.
     */
    private int uid;
    private ContentBean content;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeviceno() {
        return deviceno;
    }

    public void setDeviceno(String deviceno) {
        this.deviceno = deviceno;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean implements Serializable {

        private int uid;
        private String token;
        private int order_id;
        /**
         * These are doubles that default to 0.0 when unset, so a missing coordinate looks like a
         * real point at 0,0.
         */
        private double lat;
        private double lon;
        /**
         * This holds whole numbers only, and its unit is not fixed here.
         */
        private int distance;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

    }

}
