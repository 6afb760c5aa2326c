// Stand-in for AMap's com.amap.api.maps.AMap (the AMap map SDK is not served): the map of a MapView,
// kept as data. Markers, lines and tile overlays are held in the order added until removed or
// clear(); the camera is one CameraPosition, zoom kept within 3..getMaxZoomLevel() (20). It starts
// on Beijing (Tiananmen) at zoom 10. animateCamera applies its change at once, like moveCamera.
// Every change redraws the MapView (postInvalidate, so calls from worker threads are fine).
// A run reads the map with getMapScreenMarkers() (all markers on the map), getPolylines(),
// getTileOverlays() and getCameraPosition().
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 20;

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private final List<TileOverlay> tileOverlays = new CopyOnWriteArrayList<>();
    private volatile CameraPosition camera = new CameraPosition(new LatLng(39.908692, 116.397477), 10, 0, 0);
    private final Runnable changed = new Runnable() {
        @Override
        public void run() {
            for (Marker m : markers)
                if (m.isRemoved())
                    markers.remove(m);
            for (Polyline p : polylines)
                if (p.isRemoved())
                    polylines.remove(p);
            mapView.postInvalidate();
        }
    };

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, changed);
        markers.add(marker);
        changed.run();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, changed);
        polylines.add(polyline);
        changed.run();
        return polyline;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options);
        tileOverlays.add(overlay);
        changed.run();
        return overlay;
    }

    public void moveCamera(CameraUpdate update) {
        synchronized (this) {
            CameraPosition c = update.apply(camera);
            float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, c.zoom));
            float bearing = ((c.bearing % 360) + 360) % 360;
            camera = new CameraPosition(c.target, zoom, c.tilt, bearing);
        }
        changed.run();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    /** Removes every marker, line and overlay from the map. */
    public void clear() {
        markers.clear();
        polylines.clear();
        tileOverlays.clear();
        changed.run();
    }

    /** The markers on the map, in the order added. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    /** The lines on the map, in the order added. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /** The tile overlays (heat maps) on the map, in the order added. */
    public List<TileOverlay> getTileOverlays() {
        return new ArrayList<>(tileOverlays);
    }
}
