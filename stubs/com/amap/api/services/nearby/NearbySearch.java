// Stand-in for AMap's com.amap.api.services.nearby.NearbySearch (AMap's search jar is not used, see
// PoiItem). AMap's nearby service keeps each user's last uploaded position; here that store is a
// static map in the process, kept across getInstance/destroy. uploadNearbyInfoAsyn stores a copy of
// the UploadInfo under its user id; clearUserInfoAsyn removes the entry of the id given with
// setUserID. Both take effect on the main looper (Robolectric's clock drives it). A run reads the
// store with the static getUploadInfo(userID) and searchNearby(center, radius in metres), which
// lists the positions within the radius, nearest first.
package com.amap.api.services.nearby;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NearbySearch {
    private static final double EARTH_RADIUS = 6371008.8;
    private static final Map<String, UploadInfo> STORE = new ConcurrentHashMap<>();
    private static NearbySearch instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String userID;

    private NearbySearch() {
    }

    public static synchronized NearbySearch getInstance(Context context) {
        if (instance == null)
            instance = new NearbySearch();
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void uploadNearbyInfoAsyn(UploadInfo info) {
        final UploadInfo copy = info.copyAt(System.currentTimeMillis());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (copy.getUserID() != null && copy.getPoint() != null)
                    STORE.put(copy.getUserID(), copy);
            }
        });
    }

    public void clearUserInfoAsyn() {
        final String id = userID;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (id != null)
                    STORE.remove(id);
            }
        });
    }

    /** The last position uploaded under a user id, or null. */
    public static UploadInfo getUploadInfo(String userID) {
        return STORE.get(userID);
    }

    /** The uploaded positions within radius metres of center, nearest first. */
    public static List<UploadInfo> searchNearby(final LatLonPoint center, double radius) {
        List<UploadInfo> found = new ArrayList<>();
        for (UploadInfo info : STORE.values())
            if (distance(center, info.getPoint()) <= radius)
                found.add(info);
        Collections.sort(found, new Comparator<UploadInfo>() {
            @Override
            public int compare(UploadInfo a, UploadInfo b) {
                return Double.compare(distance(center, a.getPoint()), distance(center, b.getPoint()));
            }
        });
        return found;
    }

    private static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
