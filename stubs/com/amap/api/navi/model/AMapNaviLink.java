// Stand-in for AMap's com.amap.api.navi.model.AMapNaviLink (the AMap navigation SDK is not served):
// one link of a step — its coordinates and length in metres.
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviLink {
    private final List<NaviLatLng> coords;
    private final int length;

    public AMapNaviLink(List<NaviLatLng> coords, int length) {
        this.coords = coords;
        this.length = length;
    }

    public List<NaviLatLng> getCoords() { return coords; }
    public int getLength() { return length; }
}
