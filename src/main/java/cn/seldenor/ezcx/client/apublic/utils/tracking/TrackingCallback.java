package cn.seldenor.ezcx.client.apublic.utils.tracking;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * 定位轨迹跟踪回调接口
 */
public interface TrackingCallback {

    /**
     * 定位更新回调
     * @param location 定位结果
     */
    void onLocationUpdated(AMapLocation location);

    /**
     * 距离更新回调
     * @param distance 累计距离
     */
    void onDistanceUpdated(float distance);

    /**
     * 轨迹路径更新回调
     * @param latLngs 纠偏后的路径点列表
     */
    void onPathUpdated(List<LatLng> latLngs);
}
