// Stand-in for AMap's com.amap.api.fence.GeoFenceClient (the AMap location SDK is not served).
// Keeps round fences (addGeoFence) and, while any exist, watches the device's fixes through its
// own AMapLocationClient (the fix a run sets with AMapLocationClient.setMockLocation, every 2 s on
// the main looper). When a fix takes a fence from not-in to in (GEOFENCE_IN) or from in to out
// (GEOFENCE_OUT) and that action was activated, it sends the broadcast named in
// createPendingIntent, within the app's package, with extras "event" (GEOFENCE_IN/OUT), "customId",
// "fenceid" and "fence" (the GeoFence).
package com.amap.api.fence;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class GeoFenceClient {
    public static final int GEOFENCE_IN = 1;
    public static final int GEOFENCE_OUT = 2;

    private static int nextFenceId = 1;

    private final Context context;
    private final List<GeoFence> fences = new ArrayList<>();
    private String action;
    private int activateAction = GEOFENCE_IN;
    private AMapLocationClient locationClient;

    public GeoFenceClient(Context context) {
        this.context = context;
    }

    /**
     * Only stores the broadcast action; AMap's createPendingIntent returns a PendingIntent built
     * for it, while this stub returns nothing.
     */
    public void createPendingIntent(String action) {
        this.action = action;
    }

    public void setActivateAction(int activateAction) {
        this.activateAction = activateAction;
    }

    public List<GeoFence> getAllGeoFence() {
        return new ArrayList<>(fences);
    }

    /**
     * The fence is added at once with no creation callback, unlike AMap, whose client reports the
     * result of addGeoFence to a GeoFenceListener.
     */
    public void addGeoFence(DPoint center, float radius, String customId) {
        fences.add(new GeoFence(String.valueOf(nextFenceId++), customId, center, radius));
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setInterval(2000);
            option.setNeedAddress(false);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    check(location);
                }
            });
            locationClient.startLocation();
        }
    }

    public boolean removeGeoFence() {
        fences.clear();
        stopWatching();
        return true;
    }

    public boolean removeGeoFence(GeoFence fence) {
        for (int i = 0; i < fences.size(); i++) {
            if (fences.get(i).getFenceId().equals(fence.getFenceId())) {
                fences.remove(i);
                if (fences.isEmpty())
                    stopWatching();
                return true;
            }
        }
        return false;
    }

    private void stopWatching() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    private void check(AMapLocation location) {
        if (location.getErrorCode() != AMapLocation.LOCATION_SUCCESS)
            return;
        LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
        for (GeoFence fence : new ArrayList<>(fences)) {
            LatLng center = new LatLng(fence.getCenter().getLatitude(), fence.getCenter().getLongitude());
            boolean inside = AMapUtils.calculateLineDistance(here, center) <= fence.getRadius();
            int old = fence.getStatus();
            if (inside && old != GeoFence.STATUS_IN) {
                fence.setStatus(GeoFence.STATUS_IN);
                if ((activateAction & GEOFENCE_IN) != 0)
                    notify(fence, GEOFENCE_IN);
            } else if (!inside && old != GeoFence.STATUS_OUT) {
                fence.setStatus(GeoFence.STATUS_OUT);
                if (old == GeoFence.STATUS_IN && (activateAction & GEOFENCE_OUT) != 0)
                    notify(fence, GEOFENCE_OUT);
            }
        }
    }

    private void notify(GeoFence fence, int event) {
        if (action == null)
            return;
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putInt("event", event);
        bundle.putString("customId", fence.getCustomId());
        bundle.putString("fenceid", fence.getFenceId());
        bundle.putParcelable("fence", fence);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }
}
