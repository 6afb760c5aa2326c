/*
 * Holds one recorded location point, grouped into a trip by trackId. GreenDaoManager filters by
 * trackId and locationTime and sorts by locationTime, and GDLocationLatLngDao maps each field to
 * its own column. Setters exist because the DAO fills entities back in, including the id after
 * insert.
 */
package cn.seldenor.ezcx.client.apublic.greendao.entity;

/**
 * 行程中的一个定位点，按 trackId 归属行程
 */
public class GDLocationLatLng {
    /**
     * Null until inserted, after which the DAO sets it to the generated row id; a non-null id is
     * bound on insert as the explicit primary key.
     */
    private Long id;
    private String trackId;
    private double latitude;
    private double longitude;
    /**
     * cityCode, address, distanceText and durationText may be null; the DAO then binds nothing and
     * the column stays SQL NULL.
     */
    private String cityCode;
    private String address;
    private String distanceText;
    private String durationText;
    /**
     * bearing and speed are stored as REAL and read back with getFloat, so they keep their exact
     * float value.
     */
    private float bearing;
    private float speed;
    /**
     * The value queryLocations compares with its millisecond bounds and orders by.
     */
    private long locationTime;

    /**
     * Argument order matches the column order readEntity reads from the cursor, so a new field
     * must be added in both places in step.
     */
    public GDLocationLatLng(Long id, String trackId, double latitude, double longitude, String cityCode,
                            String address, String distanceText, String durationText, float bearing,
                            float speed, long locationTime) {
        this.id = id;
        this.trackId = trackId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityCode = cityCode;
        this.address = address;
        this.distanceText = distanceText;
        this.durationText = durationText;
        this.bearing = bearing;
        this.speed = speed;
        this.locationTime = locationTime;
    }

    /**
     * Leaves id and the strings null and every number 0.
     */
    public GDLocationLatLng() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public void setDistanceText(String distanceText) {
        this.distanceText = distanceText;
    }

    public String getDurationText() {
        return durationText;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(long locationTime) {
        this.locationTime = locationTime;
    }
}
