// Stand-in for AMap's com.amap.api.maps.utils.overlay.SmoothMoveMarker (the AMap map SDK is not
// served): a marker that moves along a list of points at an even speed in a given total time.
// setPoints puts the marker on the first point (adding it to the map again if it is not there, e.g.
// after AMap.clear) and stops a move under way; startSmoothMove then moves it, on a Handler of the
// main looper (Robolectric's clock drives it), every 50 ms to the point reached by then along the
// path, ending on the last point after setTotalDuration seconds. A run reads getPosition().
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {
    private static final long STEP_MS = 50;

    private final AMap aMap;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Marker marker;
    private BitmapDescriptor descriptor;
    private List<LatLng> points = new ArrayList<>();
    private double[] cumulative = new double[0];
    private long totalDurationMs = 10000;
    private long startTime;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            synchronized (SmoothMoveMarker.this) {
                if (points.isEmpty())
                    return;
                long elapsed = SystemClock.uptimeMillis() - startTime;
                if (elapsed >= totalDurationMs) {
                    moveTo(points.get(points.size() - 1));
                    return;
                }
                moveTo(pointAt(cumulative[cumulative.length - 1] * elapsed / totalDurationMs));
                handler.postDelayed(this, STEP_MS);
            }
        }
    };

    public SmoothMoveMarker(AMap aMap) {
        this.aMap = aMap;
    }

    public synchronized void setPoints(List<LatLng> points) {
        handler.removeCallbacks(step);
        this.points = new ArrayList<>(points);
        cumulative = new double[this.points.size()];
        for (int i = 1; i < cumulative.length; i++)
            cumulative[i] = cumulative[i - 1]
                    + AMapUtils.calculateLineDistance(this.points.get(i - 1), this.points.get(i));
        if (!this.points.isEmpty())
            moveTo(this.points.get(0));
    }

    public void setTotalDuration(int seconds) {
        totalDurationMs = seconds * 1000L;
    }

    public synchronized void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
        if (marker != null)
            marker.setIcon(descriptor);
    }

    public void startSmoothMove() {
        if (points.isEmpty())
            return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(step);
                startTime = SystemClock.uptimeMillis();
                step.run();
            }
        });
    }

    public synchronized LatLng getPosition() {
        return marker == null ? null : marker.getPosition();
    }

    private synchronized void moveTo(LatLng p) {
        if (marker == null || !aMap.getMapScreenMarkers().contains(marker)) {
            marker = aMap.addMarker(new MarkerOptions().position(p).icon(descriptor));
        } else {
            marker.setPosition(p);
        }
    }

    /** The point at a distance in metres along the path. */
    private LatLng pointAt(double distance) {
        for (int i = 1; i < points.size(); i++) {
            if (distance <= cumulative[i]) {
                double seg = cumulative[i] - cumulative[i - 1];
                double f = seg == 0 ? 1 : (distance - cumulative[i - 1]) / seg;
                LatLng a = points.get(i - 1);
                LatLng b = points.get(i);
                return new LatLng(a.latitude + (b.latitude - a.latitude) * f,
                        a.longitude + (b.longitude - a.longitude) * f);
            }
        }
        return points.get(points.size() - 1);
    }
}
