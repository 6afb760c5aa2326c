// Stand-in for the distance response of AMap's track service (com.amap.api.track.a.b.c_2, the
// track SDK under its short name; not served): d() success, e() distance in metres, b() the error
// message.
package com.amap.api.track.a.b;

public class c_2 {
    private final boolean success;
    private final String errorMsg;
    private final double distance;

    public c_2(boolean success, String errorMsg, double distance) {
        this.success = success;
        this.errorMsg = errorMsg;
        this.distance = distance;
    }

    public boolean d() { return success; }
    public String b() { return errorMsg; }
    public double e() { return distance; }
}
