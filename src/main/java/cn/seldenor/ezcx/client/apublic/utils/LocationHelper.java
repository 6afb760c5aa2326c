/*
 * Wraps an AMap location client built on the application context. Calls are expected in the order
 * constructor, setOptions, setLocationListener, start, stop. stop destroys the client and clears
 * the reference, so after it start does nothing and setOptions or setLocationListener would fail;
 * a new helper is needed.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位帮助类
 */
public class LocationHelper {
    private AMapLocationClient locationClient;
    private AMapLocationListener locationListener;


    public LocationHelper(Context context) {
        locationClient = new AMapLocationClient(context.getApplicationContext());
    }


    public void setOptions(int interval, boolean isNeedAddress, boolean isCacheEnable) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // A positive interval requests repeated fixes every interval milliseconds; zero or a
        // negative value asks for a single fix.
        if (interval > 0) {
            option.setInterval(interval);
        } else {
            option.setOnceLocation(true);
        }
        option.setLocationCacheEnable(isCacheEnable);
        option.setNeedAddress(isNeedAddress);

        locationClient.setLocationOption(option);
    }

    public void setLocationListener(AMapLocationListener locationListener) {
        this.locationListener = locationListener;
        locationClient.setLocationListener(this.locationListener);
    }

    public void start() {
        // After stop the client is null, so this check turns start into a no-op.
        if (null != locationClient)
            locationClient.startLocation();
    }

    public void stop() {
        // Nothing is stopped unless a listener was set, so calling stop without
        // setLocationListener leaves the client running.
        if (null != locationClient && null != locationListener) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
