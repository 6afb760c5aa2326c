// Stand-in for a point of AMap's track service (com.amap.api.track.a.a.f, the track SDK under its
// short name; not served): a() latitude, b() longitude, c() time in ms.
package com.amap.api.track.a.a;

public class f {
    private final double lat;
    private final double lng;
    private final long time;

    public f(double lat, double lng, long time) {
        this.lat = lat;
        this.lng = lng;
        this.time = time;
    }

    public double a() { return lat; }
    public double b() { return lng; }
    public long c() { return time; }
}
