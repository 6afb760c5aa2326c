// Stand-in for AMap's com.amap.api.navi.model.AMapNaviLocation (the AMap navigation SDK is not
// served): the position the navigation is at — coordinate, whether it lies on the route, speed
// (m/s), bearing, time (ms).
package com.amap.api.navi.model;

public class AMapNaviLocation {
    private final NaviLatLng coord;
    private final boolean matchNaviPath;
    private final float speed;
    private final float bearing;
    private final long time;

    public AMapNaviLocation(NaviLatLng coord, boolean matchNaviPath, float speed, float bearing, long time) {
        this.coord = coord;
        this.matchNaviPath = matchNaviPath;
        this.speed = speed;
        this.bearing = bearing;
        this.time = time;
    }

    public NaviLatLng getCoord() { return coord; }
    public boolean isMatchNaviPath() { return matchNaviPath; }
    public float getSpeed() { return speed; }
    public float getBearing() { return bearing; }
    public long getTime() { return time; }
}
