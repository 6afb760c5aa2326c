// Stand-in for the history track of AMap's track service
// (com.amap.api.track.query.entity.HistoryTrack; the track SDK is not served): getCount() number of
// points in the time range, getDistance() distance in metres along them, getPoints() the points of
// the requested page.
package com.amap.api.track.query.entity;

import java.util.ArrayList;

public class HistoryTrack {
    private final int count;
    private final double distance;
    private final ArrayList<Point> points;

    public HistoryTrack(int count, double distance, ArrayList<Point> points) {
        this.count = count;
        this.distance = distance;
        this.points = points;
    }

    public int getCount() { return count; }
    public double getDistance() { return distance; }
    public ArrayList<Point> getPoints() { return points; }
}
