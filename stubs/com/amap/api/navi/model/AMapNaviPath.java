// Stand-in for AMap's com.amap.api.navi.model.AMapNaviPath (the AMap navigation SDK is not served):
// a calculated route — start and end point, all coordinates, steps, length in metres, time in
// seconds.
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviPath {
    private final NaviLatLng startPoint;
    private final NaviLatLng endPoint;
    private final List<NaviLatLng> coordList;
    private final List<AMapNaviStep> steps;
    private final int allLength;
    private final int allTime;

    public AMapNaviPath(NaviLatLng startPoint, NaviLatLng endPoint, List<NaviLatLng> coordList,
                        List<AMapNaviStep> steps, int allLength, int allTime) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.coordList = coordList;
        this.steps = steps;
        this.allLength = allLength;
        this.allTime = allTime;
    }

    public NaviLatLng getStartPoint() { return startPoint; }
    public NaviLatLng getEndPoint() { return endPoint; }
    public List<NaviLatLng> getCoordList() { return coordList; }
    public List<AMapNaviStep> getSteps() { return steps; }
    public int getAllLength() { return allLength; }
    public int getAllTime() { return allTime; }
}
