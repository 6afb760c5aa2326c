// Stand-in for AMap's track client (com.amap.api.track.AMapTrackClient; the track service is not
// reachable). It answers from an in-process track service: the points stored for a terminal (a
// service id and a terminal name). Its points come from the device's gathering: every fix the
// location stand-in (AMapLocationClient) delivers on this device is stored, through
// gather(context, fix), for the device's terminal in the service of the app's key; the terminal is
// named by the device's IMSI (its IMEI without one) and made on its first point. Answers arrive on
// the main looper:
//  - queryTerminal -> onQueryTerminalCallback: success, exists and id when the name is known in the
//    service;
//  - queryDistance -> onDistanceCallback: the sum of the straight segments between the terminal's
//    points in the time range (time order); a segment longer than the request's gap counts only
//    when recoup is non-zero; no road correction here; unknown terminal -> failure;
//  - queryHistoryTrack -> onHistoryTrackCallback: count and distance of the points in the range (as
//    above) and the requested page of them, oldest first; unknown terminal -> failure.
package com.amap.api.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.track.query.entity.HistoryTrack;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.model.DistanceRequest;
import com.amap.api.track.query.model.DistanceResponse;
import com.amap.api.track.query.model.HistoryTrackRequest;
import com.amap.api.track.query.model.HistoryTrackResponse;
import com.amap.api.track.query.model.OnTrackListener;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AMapTrackClient {
    /** The track service of the app's key, the one the device's gathering uploads to. */
    private static final long SERVICE_ID = 5016L;
    /** terminal key (serviceId + "/" + name) -> terminal id */
    private static final Map<String, Long> terminals = new HashMap<>();
    /** terminal id -> service id */
    private static final Map<Long, Long> terminalServices = new HashMap<>();
    /** terminal id -> stored points */
    private static final Map<Long, List<Point>> points = new HashMap<>();
    private static long nextTerminalId = 1;

    /** The device's gathering: stores a fix the device delivered for the device's terminal. */
    public static void gather(Context context, AMapLocation fix) {
        String name;
        try {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            name = tm.getSubscriberId();
            if (TextUtils.isEmpty(name))
                name = tm.getDeviceId();
        } catch (SecurityException e) {
            // without the phone state permission the device has no terminal name
            return;
        }
        if (!TextUtils.isEmpty(name) && fix.getErrorCode() == AMapLocation.LOCATION_SUCCESS)
            storePoint(SERVICE_ID, name, fix.getLatitude(), fix.getLongitude(), fix.getTime());
    }

    /** Stores one point of a terminal in the track service, creating the terminal if new. */
    private static synchronized void storePoint(long serviceId, String terminalName, double latitude,
                                               double longitude, long timeMillis) {
        String key = serviceId + "/" + terminalName;
        Long tid = terminals.get(key);
        if (tid == null) {
            tid = nextTerminalId++;
            terminals.put(key, tid);
            terminalServices.put(tid, serviceId);
            points.put(tid, new ArrayList<Point>());
        }
        points.get(tid).add(new Point(latitude, longitude, timeMillis));
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public AMapTrackClient(Context context) {
    }

    /** Terminal query. */
    public void queryTerminal(final QueryTerminalRequest request, final OnTrackListener listener) {
        final QueryTerminalResponse response;
        synchronized (AMapTrackClient.class) {
            Long tid = terminals.get(request.serviceId + "/" + request.terminal);
            response = new QueryTerminalResponse(true, "", tid == null ? 0 : tid);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryTerminalCallback(response);
            }
        });
    }

    /** Distance query. */
    public void queryDistance(final DistanceRequest request, final OnTrackListener listener) {
        final DistanceResponse response;
        List<Point> range = range(request.serviceId, request.terminalId, request.startTime, request.endTime);
        if (range == null) {
            response = new DistanceResponse(false, "terminal not found: " + request.terminalId, 0);
        } else {
            response = new DistanceResponse(true, "", distance(range, request.recoup, request.gap));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDistanceCallback(response);
            }
        });
    }

    /** History track query. */
    public void queryHistoryTrack(final HistoryTrackRequest request, final OnTrackListener listener) {
        final HistoryTrackResponse response;
        List<Point> range = range(request.serviceId, request.terminalId, request.startTime, request.endTime);
        if (range == null) {
            response = new HistoryTrackResponse(false, "terminal not found: " + request.terminalId, null);
        } else {
            int from = Math.max(0, (request.page - 1) * request.pageSize);
            int to = Math.min(range.size(), from + request.pageSize);
            ArrayList<Point> page = new ArrayList<>();
            if (from < to)
                page.addAll(range.subList(from, to));
            response = new HistoryTrackResponse(true, "", new HistoryTrack(range.size(),
                    distance(range, request.recoup, request.gap), page));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onHistoryTrackCallback(response);
            }
        });
    }

    /** The terminal's points within [start, end] in time order, or null for an unknown terminal. */
    private static synchronized List<Point> range(long serviceId, long terminalId, long start, long end) {
        Long sid = terminalServices.get(terminalId);
        if (sid == null || sid != serviceId)
            return null;
        List<Point> result = new ArrayList<>();
        for (Point p : points.get(terminalId)) {
            if (p.getTime() >= start && p.getTime() <= end)
                result.add(p);
        }
        Collections.sort(result, new Comparator<Point>() {
            @Override
            public int compare(Point x, Point y) {
                return Long.compare(x.getTime(), y.getTime());
            }
        });
        return result;
    }

    private static double distance(List<Point> range, int recoup, int gap) {
        double sum = 0;
        for (int k = 1; k < range.size(); k++) {
            float d = AMapUtils.calculateLineDistance(
                    new LatLng(range.get(k - 1).getLat(), range.get(k - 1).getLng()),
                    new LatLng(range.get(k).getLat(), range.get(k).getLng()));
            if (d <= gap || recoup != 0)
                sum += d;
        }
        return sum;
    }
}
