/*
 * Groups a city code, a coordinate pair, an address, distance and duration text and a timestamp
 * string into one flat object that does not extend BaseBean. Every field has a plain getter and
 * setter with no checks.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class JedisBean {

    private String cityCode;
    /**
     * lat and lon are primitive doubles, so an unset position reads as 0.0, 0.0 rather than null.
     */
    private double lat;
    private double lon;
    private String address;
    /**
     * Distance, duration and timestamp are held as text, so any arithmetic on them needs parsing
     * first, and that parsing fails on null or non-numeric content.
     */
    private String tvDistance;
    private String tvDuration;
    private String timestamp;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTvDistance() {
        return tvDistance;
    }

    public void setTvDistance(String tvDistance) {
        this.tvDistance = tvDistance;
    }

    public String getTvDuration() {
        return tvDuration;
    }

    public void setTvDuration(String tvDuration) {
        this.tvDuration = tvDuration;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
