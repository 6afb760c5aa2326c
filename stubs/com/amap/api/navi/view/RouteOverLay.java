// Stand-in for AMap's com.amap.api.navi.view.RouteOverLay (the AMap navigation SDK is not served):
// draws a calculated route (AMapNaviPath) on an AMap as data — addToMap adds one polyline through
// all the route's coordinates (green, 8 dp wide) and a marker on its start and on its end point with
// the icons set by setStartPointBitmap / setEndPointBitmap; removeFromMap takes them off again.
package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the route as one plain polyline and a start and an end marker, and keeps these objects so
 * removeFromMap can take them off. The polyline width is 8 dp turned into pixels, so a density of
 * 2.0 gives 16 px.
 */
public class RouteOverLay {
    private static final int ROUTE_COLOR = 0xFF2DB84C;

    private final AMap aMap;
    private final float density;
    private AMapNaviPath path;
    private Bitmap startBitmap;
    private Bitmap endBitmap;
    private Polyline polyline;
    private Marker startMarker;
    private Marker endMarker;

    public RouteOverLay(AMap aMap, AMapNaviPath path, Context context) {
        this.aMap = aMap;
        this.path = path;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public void setStartPointBitmap(Bitmap bitmap) {
        this.startBitmap = bitmap;
    }

    public void setEndPointBitmap(Bitmap bitmap) {
        this.endBitmap = bitmap;
    }

    public void setAMapNaviPath(AMapNaviPath path) {
        this.path = path;
    }

    public void addToMap() {
        if (path == null)
            return;
        List<LatLng> points = new ArrayList<>();
        if (path.getCoordList() != null)
            for (NaviLatLng p : path.getCoordList())
                points.add(toLatLng(p));
        polyline = aMap.addPolyline(new PolylineOptions().addAll(points).width(8 * density).color(ROUTE_COLOR));
        if (path.getStartPoint() != null) {
            MarkerOptions options = new MarkerOptions().position(toLatLng(path.getStartPoint()));
            if (startBitmap != null)
                options.icon(BitmapDescriptorFactory.fromBitmap(startBitmap));
            startMarker = aMap.addMarker(options);
        }
        if (path.getEndPoint() != null) {
            MarkerOptions options = new MarkerOptions().position(toLatLng(path.getEndPoint()));
            if (endBitmap != null)
                options.icon(BitmapDescriptorFactory.fromBitmap(endBitmap));
            endMarker = aMap.addMarker(options);
        }
    }

    public void removeFromMap() {
        if (polyline != null)
            polyline.remove();
        if (startMarker != null)
            startMarker.remove();
        if (endMarker != null)
            endMarker.remove();
        polyline = null;
        startMarker = endMarker = null;
    }

    private static LatLng toLatLng(NaviLatLng p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }
}
