// Stand-in for a point of AMap's track service (com.amap.api.track.query.entity.Point; the track
// SDK is not served): getLat() latitude, getLng() longitude, getTime() time in ms.
package com.amap.api.track.query.entity;

public class Point {
    private final double lat;
    private final double lng;
    private final long time;

    public Point(double lat, double lng, long time) {
        this.lat = lat;
        this.lng = lng;
        this.time = time;
    }

    public double getLat() { return lat; }
    public double getLng() { return lng; }
    public long getTime() { return time; }
}
