/*
 * Holds one lazily created instance that wraps an AMap GeoFenceClient for adding and removing
 * circular geofences keyed by a custom id. init must be called first, because setActivateAction,
 * addFence and removeFence(String) use the client without a null check. removeAllFences drops the
 * client, so init is needed again before any further fence is added.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.content.Context;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.location.DPoint;

import java.util.List;

public class GeoFenceManager {
    private GeoFenceClient geoFenceClient;
    /**
     * volatile pairs with the double-checked lock in getInstance so that other threads see a fully
     * constructed instance.
     */
    static volatile GeoFenceManager instance;

    private GeoFenceManager() {

    }

    public static GeoFenceManager getInstance() {
        if (null == instance)
            synchronized (GeoFenceManager.class) {
                if (null == instance)
                    instance = new GeoFenceManager();
            }
        return instance;
    }

    public void init(Context context) {
        geoFenceClient = new GeoFenceClient(context.getApplicationContext());
        // Fence events are delivered as broadcasts carrying this action string.
        geoFenceClient.createPendingIntent("com.location.apis.geofencedemo.broadcast");
        // Default trigger is entering a fence; call setActivateAction afterwards to change it.
        setActivateAction(GeoFenceClient.GEOFENCE_IN);
    }

    /**
     * 设置触发行为
     *
     * @param activateAction -GeoFenceClient.GEOFENCE_IN 进入，
     *                       -GeoFenceClient.GEOFENCE_OUT 离开，
     *                       -GeoFenceClient.GEOFENCE_IN | GeoFenceClient.GEOFENCE_OUT 进入和离开
     */
    public void setActivateAction(int activateAction) {
        geoFenceClient.setActivateAction(activateAction);
    }

    public void addFence(double latitude, double longitude, int rad, String customId) {
        List<GeoFence> fences = geoFenceClient.getAllGeoFence();
        boolean isExist = false;
        // A linear scan by customId; customId must be non-null because equals is called on it.
        for (int i = 0; i < fences.size(); i++) {
            if (customId.equals(fences.get(i).getCustomId())) {
                isExist = true;
                break;
            }
        }
        // 同一 customId 的围栏已存在时不再添加
        if (!isExist) {
            DPoint centerPoint = new DPoint();
            //设置中心点纬度
            centerPoint.setLatitude(latitude);
            //设置中心点经度
            centerPoint.setLongitude(longitude);
            //设置围栏的半径
            float radius = rad;

            // The int radius is widened to float before being handed to the client.
            geoFenceClient.addGeoFence(centerPoint, radius, customId);
        }
    }

    public void removeAllFences() {
        if (geoFenceClient != null) {
            geoFenceClient.removeGeoFence();
            // Clearing the client makes removeFence(GeoFence) a no-op, while the methods without a
            // null check would fail until init runs again.
            geoFenceClient = null;
        }
    }

    public void removeFence(String customId) {
        // Only the first fence with this id is removed; fences added through addFence already have
        // unique ids.
        List<GeoFence> fences = geoFenceClient.getAllGeoFence();
        for (int i = 0; i < fences.size(); i++) {
            if (customId.equals(fences.get(i).getCustomId())) {
                removeFence(fences.get(i));
                break;
            }
        }
    }

    public void removeFence(GeoFence geoFence) {
        if (geoFenceClient != null) {
            geoFenceClient.removeGeoFence(geoFence);
        }
    }
}
