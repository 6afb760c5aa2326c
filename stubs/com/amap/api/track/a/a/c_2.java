// Stand-in for the history track of AMap's track service (com.amap.api.track.a.a.c_2, the track
// SDK under its short name; not served): a() number of points in the time range, b() distance in
// metres along them, c() the points of the requested page.
package com.amap.api.track.a.a;

import java.util.ArrayList;

public class c_2 {
    private final int count;
    private final double distance;
    private final ArrayList<f> points;

    public c_2(int count, double distance, ArrayList<f> points) {
        this.count = count;
        this.distance = distance;
        this.points = points;
    }

    public int a() { return count; }
    public double b() { return distance; }
    public ArrayList<f> c() { return points; }
}
