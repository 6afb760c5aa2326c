// Stand-in for AMap's com.amap.api.maps.model.Polyline (the AMap map SDK is not served): a line kept
// on an AMap as data — its points (copied in), width in pixels and colour. Changing or removing it
// tells the map, which redraws its MapView.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Polyline {
    private final Runnable changed;
    private volatile List<LatLng> points;
    private final float width;
    private final int color;
    private volatile boolean removed;

    public Polyline(PolylineOptions options, Runnable changed) {
        this.changed = changed;
        this.points = Collections.unmodifiableList(new ArrayList<>(options.getPoints()));
        this.width = options.getWidth();
        this.color = options.getColor();
    }

    public void setPoints(List<LatLng> points) {
        this.points = Collections.unmodifiableList(new ArrayList<>(points));
        changed.run();
    }

    public void remove() {
        removed = true;
        changed.run();
    }

    public List<LatLng> getPoints() { return points; }
    public float getWidth() { return width; }
    public int getColor() { return color; }

    /** True once remove() was called; the map then drops it. */
    public boolean isRemoved() { return removed; }
}
