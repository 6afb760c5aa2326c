// Stand-in for AMap's com.amap.api.navi.model.AMapNaviStep (the AMap navigation SDK is not served):
// one step of a route — its links, coordinates, length in metres and time in seconds.
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviStep {
    private final List<AMapNaviLink> links;
    private final List<NaviLatLng> coords;
    private final int length;
    private final int time;

    public AMapNaviStep(List<AMapNaviLink> links, List<NaviLatLng> coords, int length, int time) {
        this.links = links;
        this.coords = coords;
        this.length = length;
        this.time = time;
    }

    public List<AMapNaviLink> getLinks() { return links; }
    public List<NaviLatLng> getCoords() { return coords; }
    public int getLength() { return length; }
    public int getTime() { return time; }
}
