// Stand-in for AMap's com.amap.api.maps.model.Marker (the AMap map SDK is not served): a marker kept
// on an AMap as data — position, icon, title. Moving or removing it tells the map (the Runnable
// given by AMap), which drops removed markers and redraws its MapView.
package com.amap.api.maps.model;

public class Marker {
    private final Runnable changed;
    private volatile LatLng position;
    private volatile BitmapDescriptor icon;
    private final String title;
    private volatile boolean removed;

    public Marker(MarkerOptions options, Runnable changed) {
        this.changed = changed;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.title = options.getTitle();
    }

    public void setPosition(LatLng position) {
        this.position = position;
        changed.run();
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed.run();
    }

    public void remove() {
        removed = true;
        changed.run();
    }

    public LatLng getPosition() { return position; }
    public BitmapDescriptor getIcon() { return icon; }
    public String getTitle() { return title; }

    /** True once remove() was called; the map then drops it. */
    public boolean isRemoved() { return removed; }

    @Override
    public String toString() {
        return "Marker[" + position + (title == null || title.isEmpty() ? "" : " " + title) + "]";
    }
}
