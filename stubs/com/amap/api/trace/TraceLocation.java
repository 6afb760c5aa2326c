// Stand-in for AMap's com.amap.api.trace.TraceLocation (the AMap trace SDK is not served): one raw
// track point handed to LBSTraceClient — latitude, longitude, speed, bearing, time in ms.
package com.amap.api.trace;

public class TraceLocation {
    private double latitude;
    private double longitude;
    private float speed;
    private float bearing;
    private long time;

    public TraceLocation(double latitude, double longitude, float speed, float bearing, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.bearing = bearing;
        this.time = time;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getSpeed() { return speed; }
    public float getBearing() { return bearing; }
    public long getTime() { return time; }
}
