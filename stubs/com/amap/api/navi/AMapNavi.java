// Stand-in for AMap's com.amap.api.navi.AMapNavi (the AMap navigation SDK is not served). All
// callbacks arrive on the main looper (Robolectric's clock drives them).
//  - addAMapNaviListener: the engine is ready at once, so each new listener gets onInitNaviSuccess.
//  - calculateDriveRoute(from, to, ways, strategy): the route is straight segments from the start
//    (from[0], or the current fix set with AMapLocationClient.setMockLocation when from is empty)
//    through the way points to to[0]; one step with one link per segment; time at an average
//    36 km/h (10 m/s). Reports onCalculateRouteSuccess(int[]) and (AMapCalcRouteResult), or the
//    two failures when there is no start. Returns false when there is no end point.
//  - startNavi(1 = GPS, 2 = emulator): speaks the route length (onGetNavigationText), then every
//    second reports onLocationChange and onNaviInfoUpdate (distance left along the route from the
//    position projected on it, time left at 10 m/s, current step). GPS takes the position from the
//    current fix; the emulator drives the route at 10 m/s. Within 20 m of the end it reports
//    onArriveDestination (and onEndEmulatorNavi) and stops. A position more than 50 m off the route
//    is reported with isMatchNaviPath() false.
//  - stopNavi ends it (MyNaviListener.onStopNavi); stopGPS stops taking fixes; destroy drops the
//    instance and its listeners.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Simulates navigation on the main-looper Handler: calculateDriveRoute stores a path only when its
 * posted callback runs, startNavi posts the start text and the first tick, and each tick posts the
 * next one a second later until arrival or stopNavi. One instance is shared through getInstance
 * until destroy clears it. Unlike the SDK, which plans routes along roads, the route here is
 * straight segments between the given points, and the strategy argument is never read.
 */
public class AMapNavi {
    /** Average speed of the route's time and of the emulator, in m/s. */
    private static final double AVERAGE_SPEED = 10.0;
    private static final double ARRIVE_DISTANCE = 20.0;
    private static final double OFF_ROUTE_DISTANCE = 50.0;
    private static final long TICK = 1000;
    private static final int ERROR_NO_START = 2;

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    private AMapNaviPath path;
    private int routeId;
    private boolean navigating;
    private int naviType;
    private boolean gpsStopped;
    private double emulated;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    private AMapNavi() {
    }

    /**
     * The context is ignored here, while the SDK starts its navigation engine with it.
     */
    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null)
            instance = new AMapNavi();
        return instance;
    }

    public void addAMapNaviListener(final AMapNaviListener listener) {
        if (listener == null || listeners.contains(listener))
            return;
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener))
                    listener.onInitNaviSuccess();
            }
        });
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** Folds the route preferences into one strategy number (one bit each, in argument order). */
    public int strategyConvert(boolean avoidCongestion, boolean avoidSpeed, boolean avoidCost,
                               boolean avoidHighway, boolean prioritiseHighway) {
        // This is a plain bit mask, e.g. avoidCongestion with avoidHighway gives 1 | 8 = 9; the
        // SDK maps these flags to its own route strategy codes instead.
        return (avoidCongestion ? 1 : 0) | (avoidSpeed ? 2 : 0) | (avoidCost ? 4 : 0)
                | (avoidHighway ? 8 : 0) | (prioritiseHighway ? 16 : 0);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
                                       List<NaviLatLng> wayPoints, int strategy) {
        if (to == null || to.isEmpty())
            return false;
        NaviLatLng start = null;
        if (from != null && !from.isEmpty()) {
            start = from.get(0);
        } else {
            AMapLocation fix = AMapLocationClient.getMockLocation();
            if (fix != null && fix.getErrorCode() == AMapLocation.LOCATION_SUCCESS)
                start = new NaviLatLng(fix.getLatitude(), fix.getLongitude());
        }
        if (start == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AMapCalcRouteResult result = new AMapCalcRouteResult(ERROR_NO_START,
                            "no start point and no current fix", new int[0]);
                    for (AMapNaviListener l : listeners) {
                        l.onCalculateRouteFailure(ERROR_NO_START);
                        l.onCalculateRouteFailure(result);
                    }
                }
            });
            return true;
        }
        List<NaviLatLng> points = new ArrayList<>();
        points.add(start);
        if (wayPoints != null)
            points.addAll(wayPoints);
        points.add(to.get(0));
        final AMapNaviPath newPath = buildPath(points);
        handler.post(new Runnable() {
            @Override
            public void run() {
                path = newPath;
                routeId++;
                int[] ids = new int[]{routeId};
                AMapCalcRouteResult result = new AMapCalcRouteResult(0, "", ids);
                for (AMapNaviListener l : listeners) {
                    l.onCalculateRouteSuccess(ids);
                    l.onCalculateRouteSuccess(result);
                }
            }
        });
        return true;
    }

    private static AMapNaviPath buildPath(List<NaviLatLng> points) {
        List<AMapNaviStep> steps = new ArrayList<>();
        double total = 0;
        for (int k = 1; k < points.size(); k++) {
            NaviLatLng a = points.get(k - 1);
            NaviLatLng b = points.get(k);
            List<NaviLatLng> coords = new ArrayList<>();
            coords.add(a);
            coords.add(b);
            double d = distance(a, b);
            total += d;
            List<AMapNaviLink> links = new ArrayList<>();
            links.add(new AMapNaviLink(coords, (int) Math.round(d)));
            steps.add(new AMapNaviStep(links, coords, (int) Math.round(d), (int) Math.round(d / AVERAGE_SPEED)));
        }
        return new AMapNaviPath(points.get(0), points.get(points.size() - 1), new ArrayList<>(points),
                steps, (int) Math.round(total), (int) Math.round(total / AVERAGE_SPEED));
    }

    public AMapNaviPath getNaviPath() {
        return path;
    }

    public boolean startNavi(final int type) {
        if (path == null)
            return false;
        handler.removeCallbacks(tick);
        navigating = true;
        naviType = type;
        emulated = 0;
        if (type == 1)
            gpsStopped = false;
        // Only this summary and the arrival sentence are ever spoken, whereas the SDK also speaks
        // turn-by-turn guidance along the way.
        final String text = "开始导航，全程" + formatDistance(path.getAllLength())
                + "，预计" + Math.max(1, Math.round(path.getAllTime() / 60.0)) + "分钟";
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : listeners) {
                    l.onStartNavi(type);
                    l.onGetNavigationText(type, text);
                }
            }
        });
        handler.post(tick);
        return true;
    }

    public void stopNavi() {
        handler.removeCallbacks(tick);
        if (navigating) {
            navigating = false;
            for (AMapNaviListener l : listeners) {
                if (l instanceof MyNaviListener)
                    ((MyNaviListener) l).onStopNavi();
            }
        }
    }

    public void stopGPS() {
        gpsStopped = true;
    }

    public void destroy() {
        stopNavi();
        listeners.clear();
        path = null;
        synchronized (AMapNavi.class) {
            if (instance == this)
                instance = null;
        }
    }

    private void step() {
        if (!navigating || path == null)
            return;
        List<NaviLatLng> pts = path.getCoordList();
        NaviLatLng position;
        float speed;
        float bearing;
        if (naviType == 2) {
            emulated = Math.min(path.getAllLength(), emulated + AVERAGE_SPEED * TICK / 1000.0);
            position = pointAt(pts, emulated);
            speed = (float) AVERAGE_SPEED;
            bearing = 0;
        } else {
            // GPS navigation reads the fix set with AMapLocationClient.setMockLocation instead of
            // the device's own positioning, which the SDK uses.
            AMapLocation fix = gpsStopped ? null : AMapLocationClient.getMockLocation();
            if (fix == null || fix.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                handler.postDelayed(tick, TICK);
                return;
            }
            position = new NaviLatLng(fix.getLatitude(), fix.getLongitude());
            speed = fix.getSpeed();
            bearing = fix.getBearing();
        }
        // 路线上的投影：最近的一段、沿路线已走的距离、离路线的距离
        int bestSeg = 0;
        double bestAlong = 0;
        double bestOff = Double.MAX_VALUE;
        double before = 0;
        for (int k = 1; k < pts.size(); k++) {
            NaviLatLng a = pts.get(k - 1);
            NaviLatLng b = pts.get(k);
            double cos = Math.cos(Math.toRadians(a.getLatitude()));
            double bx = (b.getLongitude() - a.getLongitude()) * cos;
            double by = b.getLatitude() - a.getLatitude();
            double px = (position.getLongitude() - a.getLongitude()) * cos;
            double py = position.getLatitude() - a.getLatitude();
            double len2 = bx * bx + by * by;
            double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / len2));
            NaviLatLng proj = new NaviLatLng(a.getLatitude() + t * (b.getLatitude() - a.getLatitude()),
                    a.getLongitude() + t * (b.getLongitude() - a.getLongitude()));
            double off = distance(position, proj);
            double segLen = distance(a, b);
            if (off < bestOff) {
                bestOff = off;
                bestSeg = k - 1;
                bestAlong = before + t * segLen;
            }
            before += segLen;
        }
        int retain = (int) Math.round(Math.max(0, path.getAllLength() - bestAlong));
        double stepStart = 0;
        for (int k = 0; k < bestSeg; k++)
            stepStart += path.getSteps().get(k).getLength();
        int stepRetain = (int) Math.round(Math.max(0,
                stepStart + path.getSteps().get(bestSeg).getLength() - bestAlong));
        // Being more than 50 m off the route only clears the match flag; unlike the SDK, the stub
        // never recalculates the route when the car leaves it.
        AMapNaviLocation location = new AMapNaviLocation(position, bestOff <= OFF_ROUTE_DISTANCE,
                speed, bearing, System.currentTimeMillis());
        NaviInfo info = new NaviInfo(retain, (int) Math.round(retain / AVERAGE_SPEED), bestSeg, 0, stepRetain);
        for (AMapNaviListener l : listeners) {
            l.onLocationChange(location);
            l.onNaviInfoUpdate(info);
        }
        if (distance(position, path.getEndPoint()) <= ARRIVE_DISTANCE) {
            navigating = false;
            for (AMapNaviListener l : listeners) {
                l.onGetNavigationText(naviType, "到达目的地附近，本次导航结束");
                l.onArriveDestination();
                if (naviType == 2)
                    l.onEndEmulatorNavi();
            }
            return;
        }
        handler.postDelayed(tick, TICK);
    }

    private static NaviLatLng pointAt(List<NaviLatLng> pts, double along) {
        double before = 0;
        for (int k = 1; k < pts.size(); k++) {
            NaviLatLng a = pts.get(k - 1);
            NaviLatLng b = pts.get(k);
            double segLen = distance(a, b);
            if (before + segLen >= along && segLen > 0) {
                double t = (along - before) / segLen;
                return new NaviLatLng(a.getLatitude() + t * (b.getLatitude() - a.getLatitude()),
                        a.getLongitude() + t * (b.getLongitude() - a.getLongitude()));
            }
            before += segLen;
        }
        return pts.get(pts.size() - 1);
    }

    private static double distance(NaviLatLng a, NaviLatLng b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                new LatLng(b.getLatitude(), b.getLongitude()));
    }

    private static String formatDistance(int meters) {
        if (meters >= 1000)
            return String.format(Locale.CHINA, "%.1f公里", meters / 1000.0);
        return meters + "米";
    }
}
