// Stand-in for AMap's com.amap.api.trace.LBSTraceClient (the AMap trace service is not reachable).
// queryProcessedTrace answers, on the main looper, from the points it is given: fewer than two
// points fail (onRequestFailed); otherwise the line is the given points in order with repeated
// positions dropped (no road matching here), the distance is the sum of the straight segments in
// metres, and the waiting time is the seconds spent on segments slower than 0.5 m/s. It reports
// the line once through onTraceProcessing (index 0) and then onFinished.
package com.amap.api.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LBSTraceClient {
    private static LBSTraceClient instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private LBSTraceClient() {
    }

    public static synchronized LBSTraceClient getInstance(Context context) {
        if (instance == null)
            instance = new LBSTraceClient();
        return instance;
    }

    public void queryProcessedTrace(final int lineID, List<TraceLocation> locations, int coordType,
                                    final TraceListener listener) {
        final List<TraceLocation> points = new ArrayList<>(locations);
        handler.post(new Runnable() {
            @Override
            public void run() {
                process(lineID, points, listener);
            }
        });
    }

    private void process(int lineID, List<TraceLocation> points, TraceListener listener) {
        if (points.size() < 2) {
            listener.onRequestFailed(lineID, "too few points: " + points.size());
            return;
        }
        List<LatLng> line = new ArrayList<>();
        double distance = 0;
        long waitingMillis = 0;
        TraceLocation prev = null;
        for (TraceLocation p : points) {
            LatLng here = new LatLng(p.getLatitude(), p.getLongitude());
            if (prev == null) {
                line.add(here);
            } else {
                float d = AMapUtils.calculateLineDistance(
                        new LatLng(prev.getLatitude(), prev.getLongitude()), here);
                long dt = p.getTime() - prev.getTime();
                if (dt > 0 && d / (dt / 1000.0) < 0.5)
                    waitingMillis += dt;
                distance += d;
                if (!here.equals(line.get(line.size() - 1)))
                    line.add(here);
            }
            prev = p;
        }
        listener.onTraceProcessing(lineID, 0, line);
        listener.onFinished(lineID, line, (int) Math.round(distance), (int) (waitingMillis / 1000));
    }
}
