// Stand-in for AMap's com.amap.api.location.AMapLocationClientOption: the settings an
// AMapLocationClient reads — interval between fixes (ms, default 2000), one fix only, with or
// without address, cache, mode.
package com.amap.api.location;

public class AMapLocationClientOption {
    /**
     * Only Hight_Accuracy exists in this stub, unlike AMap's AMapLocationMode, which also has
     * Battery_Saving and Device_Sensors.
     */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;
    private boolean onceLocation;
    private boolean locationCacheEnable = true;
    private boolean needAddress = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    public AMapLocationMode getLocationMode() { return locationMode; }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() { return interval; }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public boolean isOnceLocation() { return onceLocation; }

    public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
        this.locationCacheEnable = enable;
        return this;
    }

    public boolean isLocationCacheEnable() { return locationCacheEnable; }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public boolean isNeedAddress() { return needAddress; }
}
