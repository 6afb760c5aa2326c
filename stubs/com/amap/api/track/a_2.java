// Stand-in for AMap's track client (com.amap.api.track.a_2 = the track SDK's client under its short
// name; the track service is not reachable). It answers from an in-process track service: the
// points stored for a terminal (a service id and a terminal name). Its points come from the
// device's gathering: every fix the location stand-in (AMapLocationClient) delivers on this device
// is stored, through gather(context, fix), for the device's terminal in the service of the app's
// key; the terminal is named by the device's IMSI (its IMEI without one) and made on its first
// point. Answers arrive on the main looper:
//  - a(h, f): terminal query -> f.a(i): success, exists and id when the name is known in the service;
//  - a(b_2, f): distance -> f.a(c_2): the sum of the straight segments between the terminal's points
//    in the time range (time order); a segment longer than the request's gap counts only when
//    recoup is non-zero; no road correction here; unknown terminal -> failure;
//  - a(d_2, f): history -> f.a(e): count and distance of the points in the range (as above) and
//    the requested page of them, oldest first; unknown terminal -> failure.
package com.amap.api.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.track.a.a.f;
import com.amap.api.track.a.b.b_2;
import com.amap.api.track.a.b.c_2;
import com.amap.api.track.a.b.d_2;
import com.amap.api.track.a.b.e;
import com.amap.api.track.a.b.h;
import com.amap.api.track.a.b.i;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class a_2 {
    /** The track service of the app's key, the one the device's gathering uploads to. */
    private static final long SERVICE_ID = 5016L;
    /** terminal key (serviceId + "/" + name) -> terminal id */
    private static final Map<String, Long> terminals = new HashMap<>();
    /** terminal id -> service id */
    private static final Map<Long, Long> terminalServices = new HashMap<>();
    /** terminal id -> stored points */
    private static final Map<Long, List<f>> points = new HashMap<>();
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
            points.put(tid, new ArrayList<f>());
        }
        points.get(tid).add(new f(latitude, longitude, timeMillis));
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public a_2(Context context) {
    }

    /** Terminal query. */
    public void a(final h request, final com.amap.api.track.a.b.f listener) {
        final i response;
        synchronized (a_2.class) {
            Long tid = terminals.get(request.serviceId + "/" + request.terminal);
            response = new i(true, "", tid == null ? 0 : tid);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(response);
            }
        });
    }

    /** Distance query. */
    public void a(final b_2 request, final com.amap.api.track.a.b.f listener) {
        final c_2 response;
        List<f> range = range(request.serviceId, request.terminalId, request.startTime, request.endTime);
        if (range == null) {
            response = new c_2(false, "terminal not found: " + request.terminalId, 0);
        } else {
            response = new c_2(true, "", distance(range, request.recoup, request.gap));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(response);
            }
        });
    }

    /** History track query. */
    public void a(final d_2 request, final com.amap.api.track.a.b.f listener) {
        final e response;
        List<f> range = range(request.serviceId, request.terminalId, request.startTime, request.endTime);
        if (range == null) {
            response = new e(false, "terminal not found: " + request.terminalId, null);
        } else {
            int from = Math.max(0, (request.page - 1) * request.pageSize);
            int to = Math.min(range.size(), from + request.pageSize);
            ArrayList<f> page = new ArrayList<>();
            if (from < to)
                page.addAll(range.subList(from, to));
            response = new e(true, "", new com.amap.api.track.a.a.c_2(range.size(),
                    distance(range, request.recoup, request.gap), page));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(response);
            }
        });
    }

    /** The terminal's points within [start, end] in time order, or null for an unknown terminal. */
    private static synchronized List<f> range(long serviceId, long terminalId, long start, long end) {
        Long sid = terminalServices.get(terminalId);
        if (sid == null || sid != serviceId)
            return null;
        List<f> result = new ArrayList<>();
        for (f p : points.get(terminalId)) {
            if (p.c() >= start && p.c() <= end)
                result.add(p);
        }
        Collections.sort(result, new Comparator<f>() {
            @Override
            public int compare(f x, f y) {
                return Long.compare(x.c(), y.c());
            }
        });
        return result;
    }

    private static double distance(List<f> range, int recoup, int gap) {
        double sum = 0;
        for (int k = 1; k < range.size(); k++) {
            float d = AMapUtils.calculateLineDistance(
                    new LatLng(range.get(k - 1).a(), range.get(k - 1).b()),
                    new LatLng(range.get(k).a(), range.get(k).b()));
            if (d <= gap || recoup != 0)
                sum += d;
        }
        return sum;
    }
}
