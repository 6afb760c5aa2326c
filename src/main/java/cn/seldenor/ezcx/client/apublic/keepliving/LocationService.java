/*
 * Foreground location service. Each onStartCommand turns on NotiService's keep-alive, creates the
 * OrderSocketManager if absent, starts the KeepAliveStrategy if it reports itself enabled, and
 * restarts continuous AMap locating. Every fix goes to locationListener. On success it pushes the
 * coordinates to the OrderSocketManager and broadcasts the full AMapLocation within this package.
 * When keep-alive is on, it also passes the outcome, with driving and refusing state, to the
 * strategy. onDestroy stops and releases each of these.
 */
package cn.seldenor.ezcx.client.apublic.keepliving;

import android.content.Intent;
import android.util.Log;

import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.broadcast.OrderSocketManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationService extends NotiService {

    private long startTime = System.currentTimeMillis();

    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    private OrderSocketManager locationReporter;

    private KeepAliveStrategy keepAliveStrategy = new XiaomiKeepAlive();
    private boolean keepAliveEnabled = false;

    //locate===========
    AMapLocationListener locationListener = new AMapLocationListener() {

        private void reportLocation(AMapLocation location){
            int errorCode = location.getErrorCode();
            if (errorCode == AMapLocation.LOCATION_SUCCESS) {
                if (locationReporter != null) {
                    // Coordinates pass through StringUtils.formatSixDecimals and back to double,
                    // so the reporter gets values formatted to six decimals.
                    locationReporter.setLocation(Double.parseDouble(StringUtils.formatSixDecimals(location.getLatitude())),
                            Double.parseDouble(StringUtils.formatSixDecimals(location.getLongitude())));
                }

                Intent intent = new Intent("cn.seldenor.bingchengdriverlocation_in_background");
                intent.putExtra("result", location);
                // setPackage limits delivery to receivers in this app.
                intent.setPackage(LocationService.this.getPackageName());
                sendBroadcast(intent);
            }
        }

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            reportLocation(amapLocation);

            // keepAliveEnabled is set only in onStartCommand, so fixes before the strategy started
            // are not passed to it. The error path asks ChatManager.isRefusingOnError rather than
            // isRefusing.
            if (keepAliveEnabled) {
                if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    keepAliveStrategy.onLocationSuccess(getApplicationContext(), KeepAliveController.getInstance().isDriving(getApplicationContext()), ChatManager.getInstance().isRefusing(getApplicationContext()));
                } else {
                    keepAliveStrategy.onLocationError(getApplicationContext(), amapLocation.getErrorCode(),
                            KeepAliveController.getInstance().isDriving(getApplicationContext()), ChatManager.getInstance().isRefusingOnError(getApplicationContext()));
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        startKeepAlive();

        if (locationReporter == null) {
            locationReporter = new OrderSocketManager(this);
        }

        if (keepAliveStrategy.isEnabled(getApplicationContext())) {
            keepAliveEnabled = true;
            keepAliveStrategy.start(getApplicationContext());
        }

        startLocation();

        // START_STICKY asks the system to recreate the service after it has been killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.e("amap-service", "onDestroy LocationService");

        stopKeepAlive();

        stopLocation();
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }

        if (locationReporter != null) {
            locationReporter.destroy();
            locationReporter = null;
        }

        super.onDestroy();
    }

    void startLocation() {
        // Stopping first means each call begins from a stopped client. The client is created once
        // and kept, while a fresh option object is applied each time: continuous fixes every 3000
        // ms, no cached results, with address data.
        stopLocation();
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
        }
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        locationOption.setOnceLocation(false);
        locationOption.setLocationCacheEnable(false);
        locationOption.setInterval(3000);
        locationOption.setNeedAddress(true);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
        // 启动定位
        locationClient.startLocation();
    }

    void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

}
