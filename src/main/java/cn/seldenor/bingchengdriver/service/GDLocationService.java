/*
 * Tracks the device location through the AMap location client and, on each successful fix, caches
 * the coordinates and place names in preferences, then pushes the position to several back ends.
 * If a user is logged in and App.wsLocation is set, a JSON snapshot is appended to a short-lived
 * Redis list on a single background executor. If the car status is 1, the position is also saved
 * under a Redis geo key chosen by service type, and when the car is not on a trip it is uploaded
 * to AMap nearby search. Both Redis clients are created lazily from settings that ConfigService
 * stores. A failed fix with error code 12 leads either to a permission toast or to a one-time GPS
 * settings dialog.
 */
package cn.seldenor.bingchengdriver.service;

import android.Manifest;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.ezcx.client.apublic.model.entity.JedisBean;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.client.apublic.utils.LocationHelper;
import cn.seldenor.ezcx.client.apublic.utils.LogUtil;
import cn.seldenor.ezcx.client.apublic.utils.RedisGeoClient;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.thirdlibrary.permissionlib.EasyPermissions;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.UploadInfo;
import com.google.gson.Gson;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import redis.clients.jedis.Jedis;

public class GDLocationService extends Service {
    /**
     * Wraps the AMap location client; it is created and started in onCreate and stopped in
     * onDestroy.
     */
    private LocationHelper locationManager;
    // 是否显示了设置硬件打开的Dialog
    private boolean gpsDialogShown = false;
    /**
     * Geo client for per-service-type driver positions; it stays null until redis_port holds
     * digits only.
     */
    private RedisGeoClient redisClient;
    /**
     * The most recent successful fix, reused as the upload point for nearby search.
     */
    LatLonPoint lastPoint;
    /**
     * Connection for the monitoring list. It is used only on the executor thread, assigned only
     * after auth and select succeed, and cleared by closeRedis.
     */
    private Jedis jedis;
    /**
     * A single thread, so Redis saves and the close run one at a time in the order they were
     * queued.
     */
    private ScheduledExecutorService executor;
    /**
     * Reused buffer for the serialized snapshot; it is emptied before each write.
     */
    private StringBuilder jsonBuffer;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so there is no binder.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        locationManager = new LocationHelper(getApplicationContext());
        locationManager.setLocationListener(new LocationListener());
        locationManager.setOptions(3000, true, false);
        // From here on, each location result is delivered to LocationListener.onLocationChanged.
        locationManager.start();
    }


    /**
     * Saves the driver's position under keys built from the service type and adcode. For example,
     * type 3 with adcode 110105 and driver 42 gives key TailoredTaxi:DriverLocation110105 and
     * member key TailoredTaxi:DriverLocation110105_42. For any type other than 2, 3, 4 or 12, both
     * keys stay null and saveLocation is still called with them.
     */
    private void uploadLocation(int serviceType, double log, double lat, String adCode, int driverId) {

        // The Redis settings come from ConfigService and may not be stored yet; until redis_port
        // holds digits only, this stays null and each call skips the upload.
        if (redisClient == null) {

            String redisHost = (String) SpUtils.getValue(getApplicationContext(), "redis_host", "");
            String redisPort = (String) SpUtils.getValue(getApplicationContext(), "redis_port", "");
            String redisPassword = (String) SpUtils.getValue(getApplicationContext(), "redis_password", "");
            if (!TextUtils.isEmpty(redisPort) && TextUtils.isDigitsOnly(redisPort)) {

                redisClient = RedisGeoClient.getInstance(redisHost, Integer.parseInt(redisPort), redisPassword, 0);
            }
        }

        if (redisClient != null) {
            String key = null;
            String objectKey = null;
            if (serviceType == 2) {

                key = "Express:DriverLocation" + adCode;
                objectKey = "Express:DriverLocation" + adCode + "_" + driverId;
            }
            else if (serviceType == 3) {

                key = "TailoredTaxi:DriverLocation" + adCode;
                objectKey = "TailoredTaxi:DriverLocation" + adCode + "_" + driverId;
            }
            else if (serviceType == 4) {

                key = "DesignatedDriver:DriverLocation" + adCode;
                objectKey = "DesignatedDriver:DriverLocation" + adCode + "_" + driverId;
            }
            //出租车
            else if (serviceType == 12) {

                key = "Taxi:DriverLocation" + adCode;
                objectKey = "Taxi:DriverLocation" + adCode + "_" + driverId;
            }
            redisClient.saveLocation(key, objectKey, log, lat, Integer.toString(driverId));
        }
    }

    public boolean isLocationEnabled() {

        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        boolean isEnable = true;
        // On API 19 and above, only high-accuracy mode counts as enabled, so battery-saving mode,
        // device-only mode and a missing setting all return false. Below 19, any non-empty list of
        // allowed providers counts as enabled.
        if (Build.VERSION.SDK_INT >= 19) {

            try {

                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
                isEnable = (locationMode != Settings.Secure.LOCATION_MODE_OFF) && (locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                isEnable = false;
            }
        } else {

            String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            isEnable = !TextUtils.isEmpty(locationProviders);
        }

        return isEnable;
    }


    /**
     * 手机硬件是否打开检查
     */
    public boolean checkGpsEnabled() {

        // Returns false every time location is off, but the dialog appears only once for the life
        // of the service, because gpsDialogShown is set and never reset.
        boolean isGPSEnabled = false;
        if (!isLocationEnabled()) {

            if (!gpsDialogShown) {

                // A dialog needs an activity window, so it is attached to the activity
                // ActivityStack reports as current rather than to the service.
                new AlertDialog.Builder(ActivityStack.getCurrentActivity())
                        .setTitle("提示：")
                        .setMessage("当前未打开GPS定位功能，可能会影响系统功能，现在跳转到GPS设置页面！")
                        .setCancelable(false)
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // The settings screen is started from the service's context, which
                                // requires FLAG_ACTIVITY_NEW_TASK.
                                callGPSSettingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(callGPSSettingIntent);
                            }
                        }).show();
                gpsDialogShown = true;
            }
        } else {

            isGPSEnabled = true;
        }
        return isGPSEnabled;
    }

    /**
     * Hands the Redis write to the single executor so the blocking Jedis calls stay off the thread
     * that delivers location callbacks. The executor is created on first use and again after
     * onDestroy has set it to null.
     */
    private void postLocation(AMapLocation location) {

        if (executor == null) {

            executor = Executors.newSingleThreadScheduledExecutor();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                saveLocationToRedis(location);
            }
        });
    }

    /**
     * 把当前定位信息写入redis的监控队列
     *
     * @param location
     */
    private void saveLocationToRedis(AMapLocation location) {

        //初始化
        if (jsonBuffer == null) {

            jsonBuffer = new StringBuilder();
        }

        // The timestamp is in whole seconds; for example, 123456789 ms becomes "123456".
        JedisBean bean = new JedisBean();
        bean.setCityCode(location.getCityCode());
        bean.setLat(location.getLatitude());
        bean.setLon(location.getLongitude());
        // The address joins province, city, district and POI name with no separators.
        bean.setAddress(location.getProvince() + location.getCity() + location.getDistrict() + location.getPoiName());
        bean.setTimestamp(Long.toString(System.currentTimeMillis() / 1000));
        jsonBuffer.delete(0, jsonBuffer.length());
        jsonBuffer.append(new Gson().toJson(bean));

        // Connects lazily. If auth or select throws, the client is closed and jedis stays null, so
        // the next fix tries again.
        if (jedis == null) {

            String redisHost = (String) SpUtils.getValue(getApplicationContext(), "redis_host", "");
            String redisPort = (String) SpUtils.getValue(getApplicationContext(), "redis_port", "");
            String redisPassword = (String) SpUtils.getValue(getApplicationContext(), "redis_password", "");
            if (!TextUtils.isEmpty(redisPort) && TextUtils.isDigitsOnly(redisPort)) {

                Jedis client = new Jedis(redisHost, Integer.parseInt(redisPort));
                try {
                    client.auth(redisPassword);
                    //选择库
                    client.select(1);
                    jedis = client;
                } catch (Exception e) {
                    e.printStackTrace();
                    client.close();
                }
            }
        }
        try {

            if (jedis != null && jedis.isConnected()) {

                // The key is the stored redis_perfix followed by "supervisory_" and the user id;
                // for example, prefix "app:" and id 42 give app:supervisory_42.
                String key = (String) SpUtils.getValue(getApplicationContext(), "redis_perfix", "") + "supervisory_" + App.getCurrentUser().getId();
                jedis.rpush(key, jsonBuffer.toString());
                // Each push resets a 20-second expiry, so the list disappears unless new fixes
                // keep arriving.
                jedis.expire(key, 20);
            }
        } catch (Exception e) {
            // Any failure drops the connection so that the next save reconnects.
            closeRedis();
        }
    }


    /**
     * Queues the close on the executor instead of closing inline, so it runs after any pending
     * saves and on the same thread that uses jedis. Does nothing if no executor exists.
     */
    private void closeRedis() {

        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {

                    if (jedis != null) {
                        Jedis client = jedis;
                        // jedis is cleared before quitting so that a later save builds a new
                        // connection instead of reusing this one.
                        jedis = null;
                        try {
                            client.quit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Close runs even when quit throws.
                            client.close();
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtil.log();
        if (locationManager != null) {

            locationManager.stop();
        }
        if (executor != null) {

            // closeRedis is queued before shutdown; shutdown still runs tasks already queued, so
            // the close happens after any pending saves.
            closeRedis();
            executor.shutdown();
            executor = null;
        }
    }

    /**
     * 定位监听
     */
    public class LocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation location) {

            //定位结果为空时不处理
            if (location == null || getApplicationContext() == null)
                return;

            // Only error code 0 updates the cached values and pushes the position; any other code
            // goes to the failure branch.
            if (location.getErrorCode() == 0) {

                // Coordinates are stored as six-decimal strings produced by
                // StringUtils.formatSixDecimals.
                SpUtils.putValue(getApplicationContext(), "lon", StringUtils.formatSixDecimals(location.getLongitude()));
                SpUtils.putValue(getApplicationContext(), "address", location.getAddress());
                SpUtils.putValue(getApplicationContext(), "lat", StringUtils.formatSixDecimals(location.getLatitude()));
                SpUtils.putValue(getApplicationContext(), "city", location.getCity());
                SpUtils.putValue(getApplicationContext(), "adcode", location.getAdCode());
                SpUtils.putValue(getApplicationContext(), "citycode", location.getCityCode());

                // When the fix has no adcode, it is looked up asynchronously from the city code
                // and written to the same preference later; the uploads below still receive this
                // fix's empty adcode.
                if (TextUtils.isEmpty(location.getAdCode())) {

                    queryAdcode(location.getCityCode());
                }

                lastPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());

                // The monitoring snapshot needs both a logged-in user and a non-null
                // App.wsLocation.
                if (App.getCurrentUser() != null && App.wsLocation != null) {
                    postLocation(location);
                }

                if (App.getCurrentUser() != null && App.getCurrentUser().getCar_status().getStasus() == 1) {

                    int serviceType = App.getCurrentUser().getCar_status().getService_type();
                    uploadLocation(serviceType, location.getLongitude(), location.getLatitude(), location.getAdCode(), App.getCurrentUser().getId());

                    //非跑单状态可以往附近的人里上传
                    if (App.getCurrentUser().getCar_status().getIs_underway() != 1) {

                        NearbySearch nearbySearch = NearbySearch.getInstance(getApplicationContext());
                        UploadInfo uploadInfo = new UploadInfo();
                        //设置周边搜索的坐标系
                        uploadInfo.setCoordType(1);
                        uploadInfo.setPoint(lastPoint);
                        //设置上传的用户id
                        uploadInfo.setUserID(Integer.toString(App.getCurrentUser().getId()) + "-" + serviceType);
                        //上传
                        nearbySearch.uploadNearbyInfoAsyn(uploadInfo);
                    }
                }
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());
                // For error 12, the permissions are checked first; only if they are granted is the
                // GPS switch checked, which can show the settings dialog once.
                if (location.getErrorCode() == 12) {
                    String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                    if (!EasyPermissions.a(GDLocationService.this, perms)) {
                        ToastUtils.show(GDLocationService.this, "请开启定位权限");
                    } else {
                        //如果手机硬件GPS没有打开，弹出Dialog提示用户打开
                        if (!checkGpsEnabled()) {

                        }
                    }
                }
            }
        }
    }

    /**
     * 根据城市code，解析出当前城市的ad_code
     */
    private void queryAdcode(String cityCode) {

        // Stores the adcode of the first district returned for the city code; a non-success code
        // or an empty result leaves the stored adcode unchanged.
        DistrictSearch districtSearch = new DistrictSearch(getApplicationContext());//传入Context
        DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
        districtSearchQuery.setKeywords(cityCode);//传入关键字
        districtSearch.setQuery(districtSearchQuery);
        districtSearch.searchDistrictAsyn();
        districtSearch.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {

            @Override
            public void onDistrictSearched(DistrictResult districtResult) {
                if (districtResult.getAMapException().getErrorCode() == AMapException.CODE_AMAP_SUCCESS
                        && districtResult.getDistrict().size() > 0) {//返回成功
                    DistrictItem districtItem = districtResult.getDistrict().get(0);
                    SpUtils.putValue(getApplicationContext(), "adcode", districtItem.getAdcode());
                }
            }
        });
    }
}
