/*
 * Receives location fixes broadcast from a background component. It drops jumps faster than 40
 * m/s, then smooths and rounds each point, stores it in the local database and keeps a trip
 * distance. In MODE_ORIGIN the distance grows by straight-line segments, and stored rows since the
 * last successful upload go out through RedisUploader. In MODE_TRACK every second stored point may
 * trigger a correction request to LBSTraceClient; its result replaces the distance and is uploaded
 * behind an index cursor. Cursors and timestamps live in SharedPreferences under per-track keys,
 * so setTrackingEnabled and setSyncConfig must run before fixes arrive.
 */
package cn.seldenor.ezcx.client.apublic.utils.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import cn.seldenor.ezcx.client.apublic.greendao.GreenDaoManager;
import cn.seldenor.ezcx.client.apublic.greendao.entity.GDLocationLatLng;
import cn.seldenor.ezcx.client.apublic.model.entity.JedisBean;
import cn.seldenor.ezcx.client.apublic.utils.DistanceUtils;
import cn.seldenor.ezcx.client.apublic.utils.LogUtil;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.thirdlibrary.trace.TraceSmoother;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位轨迹跟踪与管理工具类
 * <p>
 * 功能包括：
 * 1. 接收后台定位广播并过滤、平滑定位点
 * 2. 轨迹记录与高德轨迹纠偏
 * 3. 里程计算与保存
 * 4. Wi-Fi 自动启用
 * 5. 网络状态监听
 * 6. 轨迹点数据同步
 * <p>
 * 根据模式切换 {@link TrackingMode}
 */
public class LocationTracker {

    // 上下文对象，用于资源获取与广播接收
    private static Context appContext;
    // 网络可用状态标记
    private static boolean networkAvailable = true;
    // 轨迹跟踪与数据同步所涉及的核心组件
    private String syncHost;
    private int syncPort;
    private String syncPath;
    private int syncTimeout;
    private String syncToken;
    /**
     * Created lazily on the first upload from the sync settings current at that moment, and kept
     * until release clears it.
     */
    private RedisUploader syncer;
    /**
     * Size of the corrected point list in the batch last sent; it is copied into cursorIndex only
     * when that upload reports success.
     */
    private int uploadedCount;
    /**
     * Time of the last successful MODE_ORIGIN upload in milliseconds; zero means not yet loaded
     * from preferences, and stored rows from this time on are sent again.
     */
    private long lastOriginSyncTime;

    /**
     * Reused JSON batch, cleared at the start of each sync call.
     */
    private List<String> pendingJsonList;

    // 定位轨迹平滑处理类
    private TraceSmoother traceSmoother;

    // 轨迹相关辅助字段
    private JedisBean jedisBean;
    private Gson gson;
    private String distanceText = "";      // 上传时附带的距离文本
    private String durationText = "";      // 上传时附带的时长文本
    private StringBuilder textBuilder = new StringBuilder();

    // 外部回调接口
    private TrackingCallback trackingCallback;

    // 当前轨迹模式
    private TrackingMode mode = TrackingMode.MODE_ORIGIN;

    // 配置标志
    private boolean wifiAutoEnable = false;
    /**
     * When this flag is off, broadcast fixes still reach the callback but are never filtered,
     * stored or measured.
     */
    private boolean processLocation = false;
    private boolean trackingEnabled = false;
    private boolean distanceEnabled = false;
    private boolean uploadEnabled = false;


    // Redis 游标与时间戳相关的存储键
    private String cursorIndexKey = "redis_cursor_index";
    /**
     * Each key gets the track id appended in setTrackingEnabled, so the cursors of different
     * tracks do not collide.
     */
    private String cursorTimeKey = "trace_cursor_time";
    private String lastSuccessTimeKey = "trace_last_success_time";
    private String originCursorTimeKey = "redis_cursor_time";

    /**
     * Redis 上传游标位置（指向上一次上传的轨迹点索引）
     * 初始为 -1 表示未初始化
     */
    private int cursorIndex = -1;

    /**
     * 标识当前轨迹对应的唯一 ID（如订单号）
     */
    private String trackId;


    /**
     * 高德轨迹客户端实例
     */
    private LBSTraceClient traceClient;

    /**
     * 轨迹处理监听器
     */
    private TraceCallback traceCallback;

    /**
     * 上一次处理的轨迹 ID（用于判断是否新轨迹）
     */
    private int lastLineId = -1;

    /**
     * 当前转换后的轨迹点集合
     */
    private List<TraceLocation> traceLocations;

    /**
     * 连通性广播接收器（用于网络状态变化监听）
     */
    private ConnectivityReceiver connectivityReceiver;

    /**
     * 后台定位广播接收器（接收后台进程中的定位更新）
     */
    private BackgroundLocationReceiver backgroundReceiver;

    /**
     * 最近一次定位对象
     */
    private AMapLocation lastLocation;

    /**
     * 上次定位的经纬度（用于计算距离）
     */
    private double lastLatitude, lastLongitude;

    /**
     * 上次定位发生的时间戳（用于速度过滤）
     */
    private long lastLocationTime;

    /**
     * 当前计算的总行程距离
     */
    private float distance;

    /**
     * 已记录的定位点数，同时用作纠偏轨迹 ID
     */
    private int traceCounter;

    // MODE_TRACK - 轨迹模式变量

    /**
     * ▶ MODE_TRACK - 轨迹开始时间戳（用于筛选本轨迹组）
     */
    private long trackStartTime;

    /**
     * ▶ MODE_TRACK - 上一次纠偏成功的时间戳（用于查询之后的轨迹点计算里程）
     */
    private long lastTraceTime;

    /**
     * ▶ MODE_TRACK - 上一次纠偏成功之后已计入 distance 的原始轨迹距离
     */
    private float rawTraceDistance;


    /**
     * 构造方法，初始化资源与接收器
     *
     * @param context 应用上下文
     * @param mode    当前模式（原始/轨迹）
     * @param cb      回调对象
     */
    public LocationTracker(Context context, TrackingMode mode, TrackingCallback cb) {
        // appContext is static, so the context of the newest instance is the one that every
        // instance and isNetworkAvailable use.
        appContext = context;
        this.mode = mode;
        this.trackingCallback = cb;
        // Only MODE_TRACK listens for connectivity changes and creates the trace client; in
        // MODE_ORIGIN networkAvailable keeps its last value, which starts as true, unless
        // isNetworkAvailable is called.
        if (this.mode == TrackingMode.MODE_TRACK) {
            registerConnectivityReceiver();
            initTraceClient();
        }
    }

    /**
     * ▶ MODE_TRACK - 初始化轨迹客户端相关组件
     */
    public void initTraceClient() {
        // 获取高德轨迹客户端单例
        traceClient = LBSTraceClient.getInstance(appContext);

        // 初始化轨迹处理回调
        traceCallback = new TraceCallback();
    }

    /**
     * 启动后台定位广播监听
     */
    public void startReceivers() {
        // Fixes can start arriving as soon as the receiver is registered, so the configuration
        // setters belong before this call.
        registerBackgroundReceiver();
    }

    /**
     * 停止后台定位广播监听
     */
    public void stopReceivers() {
        unregisterBackgroundReceiver();
    }

    /**
     * 设置 Wi-Fi 自动开启功能
     */
    public void setWifiAutoEnable(boolean enable) {
        wifiAutoEnable = enable;
    }

    /**
     * 设置是否处理接收到的定位数据
     */
    public void setProcessLocation(boolean enable) {
        processLocation = enable;
    }

    /**
     * 启用轨迹追踪功能
     *
     * @param enable  是否启用
     * @param traceId 唯一轨迹 ID
     */
    public void setTrackingEnabled(boolean enable, String traceId) {
        trackingEnabled = enable;
        trackId = traceId;
        // The suffix is appended to the key's current value, so a second call adds another id;
        // startNewTrack, clearCursors and the sync paths read these keys and need this call first.
        cursorTimeKey = cursorTimeKey + traceId;
        cursorIndexKey = cursorIndexKey + traceId;
        lastSuccessTimeKey = lastSuccessTimeKey + traceId;
        originCursorTimeKey = originCursorTimeKey + traceId;
    }

    /**
     * 启用距离累计计算功能
     *
     * @param enable 是否启用里程统计
     */
    public void setDistanceEnabled(boolean enable) {
        distanceEnabled = enable;
    }

    /**
     * 配置Redis同步服务参数
     *
     */
    public void setSyncConfig(boolean enable, String host, int port, String path, int timeout, String token) {
        // These values are read only when a sync method first creates the uploader.
        uploadEnabled = enable;
        syncHost = host;
        syncPort = port;
        syncPath = path;
        syncTimeout = timeout;
        syncToken = token;
    }

    /**
     * 设置距离与时间文本描述（用于展示或上传）
     */
    public void setDistanceTexts(String distance, String duration) {
        // An empty distance text blocks every upload path, because each caller of the sync methods
        // checks TextUtils.isEmpty(distanceText).
        distanceText = distance;
        durationText = duration;
    }


    /**
     * 注册网络连接状态广播接收器
     */
    private void registerConnectivityReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ConnectivityReceiver();
        appContext.registerReceiver(connectivityReceiver, filter);
    }

    /**
     * 注销网络连接状态广播接收器
     */
    private void unregisterConnectivityReceiver() {
        // The receiver exists only in MODE_TRACK, hence the null check.
        if (connectivityReceiver != null) {
            appContext.unregisterReceiver(connectivityReceiver);
        }
    }

    /**
     * 注册后台定位广播接收器
     */
    private void registerBackgroundReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.seldenor.bingchengdriverlocation_in_background");
        backgroundReceiver = new BackgroundLocationReceiver();
        // On API 33 and later the receiver is registered as not exported; on older versions it is
        // guarded by a package-specific permission, so only senders holding that permission can
        // deliver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(backgroundReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(backgroundReceiver, filter, appContext.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * 注销后台定位广播接收器
     */
    private void unregisterBackgroundReceiver() {
        if (backgroundReceiver != null) {
            appContext.unregisterReceiver(backgroundReceiver);
        }
    }

    /**
     * 定位处理流程总入口，负责判断是否进入轨迹处理流程
     *
     * @param loc 原始定位对象
     */
    private void handleRawLocation(AMapLocation loc) {
        // A fix with exactly the same coordinates as the previous one is dropped without updating
        // any state.
        if (lastLatitude != loc.getLatitude() || lastLongitude != loc.getLongitude()) {
            // The first accepted fix, while the last coordinates are still zero, skips both the
            // speed check and the smoothing.
            if (lastLatitude != 0.0 && lastLongitude != 0.0) {
                // 计算两次定位间平均速度（毫米/毫秒），超过40则视为漂移跳过
                if ((int) (AMapUtils.calculateLineDistance(
                        new LatLng(lastLatitude, lastLongitude),
                        new LatLng(loc.getLatitude(), loc.getLongitude())) * 1000.0F) /
                        (int) (System.currentTimeMillis() - lastLocationTime) > 40) {
                    // For example, 500 m in 10 s gives 500000 / 10000 = 50 > 40 and the fix is
                    // dropped; integer division truncates, so 409 m in 10 s gives 40 and passes.
                    return;
                }

                // 进行轨迹点平滑处理
                LatLng smoothedPoint = traceSmoother.smooth(
                        new LatLng(lastLatitude, lastLongitude),
                        new LatLng(loc.getLatitude(), loc.getLongitude()));
                // The smoothed coordinates overwrite the fix in place, so later steps and the
                // location callback see the adjusted position.
                loc.setLatitude(smoothedPoint.latitude);
                loc.setLongitude(smoothedPoint.longitude);
            }

            // 更新定位时间与坐标
            lastLocationTime = System.currentTimeMillis();
            // The last coordinates are not updated here; handleCorrectedLocation updates them only
            // after it has measured the new segment.
            lastLocation = loc;

            // 格式化坐标后继续处理
            double lat = Double.parseDouble(StringUtils.formatSixDecimals(loc.getLatitude()));
            double lng = Double.parseDouble(StringUtils.formatSixDecimals(loc.getLongitude()));
            handleCorrectedLocation(lat, lng);
        }
    }

    /**
     * 对校正后的坐标进行轨迹与里程计算
     *
     * @param lat 校正后的纬度
     * @param lng 校正后的经度
     */
    private void handleCorrectedLocation(double lat, double lng) {
        if (lat != 0.0 && lng != 0.0) {
            // 更新坐标值
            lastLocation.setLatitude(lat);
            lastLocation.setLongitude(lng);

            // 轨迹记录
            if (trackingEnabled) {
                // 经纬度存入数据库
                saveLocationToDb();
                 // Counts every stored point; in MODE_TRACK it also serves as the correction
                 // request's line id, which therefore grows with each request.
                 traceCounter++;
                // 记录轨迹点入库以显示轨迹地图，并同步至 Redis
                if (mode == TrackingMode.MODE_ORIGIN) {
                    if (distanceEnabled && lastLatitude != 0.0 && lastLongitude != 0.0) {
                        // Reads this track's saved total from the database, adds the segment and
                        // saves the sum, so the total survives restarts; distance becomes that
                        // saved value.
                        distance = correctDistance(
                                AMapUtils.calculateLineDistance(
                                        new LatLng(lastLatitude, lastLongitude),
                                        new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())));
                        if (trackingCallback != null)
                            trackingCallback.onDistanceUpdated(distance);
                    }
                    // 非纠偏模式提交
                    if (uploadEnabled && networkAvailable && !TextUtils.isEmpty(distanceText)) {
                        syncTracePoints(null);
                    }
                } else if (mode == TrackingMode.MODE_TRACK && traceCounter % 2 == 1) {
                    // 纠偏模式处理
                    if (lastLineId == -1) lastLineId = 0;
                    // 查询轨迹时间范围：从轨迹开始时间 -> 当前时间
                    if (trackStartTime == 0)
                        trackStartTime = (long) SpUtils.getValue(appContext, cursorTimeKey, (long) 0);
                    // 查询轨迹点列表
                    List<GDLocationLatLng> locations = GreenDaoManager.getInstance(appContext).queryLocations(trackId, trackStartTime, System.currentTimeMillis());
                    // 数据量达到纠偏最小点数，提交轨迹点进行纠偏
                    if (locations.size() >= 5) {
                        // Only odd counts reach this point, so requests go out as line ids 5, 7, 9
                        // and so on, each carrying all stored points since trackStartTime; moving
                        // lastLineId from -1 to 0 above lets onFinished accept the first result.
                        queryProcessedTrace(traceCounter, locations);
                    }
                }
            }

            // 更新上次坐标点
            lastLatitude = lat;
            lastLongitude = lng;
        }
    }

    /**
     * 保存当前定位位置至数据库（供后续轨迹使用）
     */
    private void saveLocationToDb() {
        // The address joins province, city, district and POI name; each row also keeps the current
        // distance and duration texts and the current time in milliseconds, which the time-range
        // queries filter on.
        GDLocationLatLng location = new GDLocationLatLng(null, trackId,
                lastLocation.getLatitude(), lastLocation.getLongitude(), lastLocation.getCityCode(),
                lastLocation.getProvince() + lastLocation.getCity() + lastLocation.getDistrict() + lastLocation.getPoiName(),
                distanceText, durationText, lastLocation.getBearing(), lastLocation.getSpeed(),
                System.currentTimeMillis());
        GreenDaoManager.getInstance(appContext).insertLocation(location);
    }

    /**
     * 向高德轨迹服务提交轨迹点进行纠偏
     *
     * @param lineID 轨迹线 ID，用于标识当前轨迹组
     * @param points 当前待处理的定位点列表
     */
    private void queryProcessedTrace(int lineID, List<GDLocationLatLng> points) {
        // 将原始定位点列表转换为 TraceLocation 实体，携带纬度、经度、时间等信息
        if (traceLocations == null) traceLocations = new ArrayList<>();
        // The list is reused across requests but rebuilt from scratch each time, so every request
        // carries the whole point set it was given.
        traceLocations.clear();
        for (int i = 0, len = points.size(); i < len; i++) {
            TraceLocation traceLocation = new TraceLocation(
                    points.get(i).getLatitude(),    // 纬度
                    points.get(i).getLongitude(),   // 经度
                    points.get(i).getSpeed(),       // 速度
                    points.get(i).getBearing(),     // 方向角
                    points.get(i).getLocationTime() // 定位时间
            );
            traceLocations.add(traceLocation);
        }

        // Results arrive later in TraceCallback, which ignores any lineID not above the last one
        // it accepted.
        traceClient.queryProcessedTrace(lineID, traceLocations, 1, traceCallback);
    }

    /**
     * 添加新轨迹点并同步
     *
     * @param newLatLng 新定位点
     */
    public void addTracePoint(LatLng newLatLng) {
        // Wraps one point; MODE_ORIGIN ignores the list and uploads stored rows instead, while
        // MODE_TRACK treats this one-element list as the whole path for its cursor.
        ArrayList<LatLng> points = new ArrayList<>();
        points.add(newLatLng);
        if (!TextUtils.isEmpty(distanceText))
            syncTracePoints(points);
    }

    /**
     * 同步定位点到远程服务端缓存（Redis）
     *
     * @param points MODE_TRACK 下待同步的纠偏后定位点，MODE_ORIGIN 下不使用
     */
    private void syncTracePoints(List<LatLng> points) {
        // gson, jedisBean and the JSON list are created lazily and shared with syncOriginPoints.
        if (gson == null) gson = new Gson();
        if (jedisBean == null) jedisBean = new JedisBean();
        if (pendingJsonList == null) pendingJsonList = new ArrayList<>();
        pendingJsonList.clear();
        if (mode == TrackingMode.MODE_ORIGIN) {
            // Whichever of syncTracePoints or syncOriginPoints runs first creates the uploader.
            // Its success listener stays until a MODE_TRACK corrected upload sets its own.
            if (syncer == null) {
                syncer = new RedisUploader(appContext, syncHost, syncPort, syncPath, syncTimeout, syncToken);
                syncer.setOnSyncSuccessListener(new RedisUploader.SyncSuccessListener() {
                    @Override
                    public void onSyncSuccess() {
                        lastOriginSyncTime = System.currentTimeMillis();
                        SpUtils.putValue(appContext, originCursorTimeKey, lastOriginSyncTime);
                    }
                });
            }
            // Zero means not loaded yet; the persisted value from earlier runs, default 0 for all
            // rows, sets where the resend starts.
            if (lastOriginSyncTime == 0)
                lastOriginSyncTime = (long) SpUtils.getValue(appContext, originCursorTimeKey, (long) 0);
            List<GDLocationLatLng> locations2 = GreenDaoManager.getInstance(appContext).queryLocations(trackId, lastOriginSyncTime, System.currentTimeMillis());
            // One jedisBean is reused, but it is serialized on each pass, so each JSON entry keeps
            // its own values; timestamps are converted from milliseconds to seconds.
            for (int i = 0, len = locations2.size(); i < len; i++) {
                jedisBean.setCityCode(locations2.get(i).getCityCode());
                jedisBean.setLat(locations2.get(i).getLatitude());
                jedisBean.setLon(locations2.get(i).getLongitude());
                jedisBean.setAddress(locations2.get(i).getAddress());
                jedisBean.setTvDistance(distanceText);
                jedisBean.setTvDuration(durationText);
                jedisBean.setTimestamp(Long.toString(locations2.get(i).getLocationTime() / 1000));
                pendingJsonList.add(gson.toJson(jedisBean));
            }
        } else if (mode == TrackingMode.MODE_TRACK && points != null) {
            if (syncer == null) {
                syncer = new RedisUploader(appContext, syncHost, syncPort, syncPath, syncTimeout, syncToken);
            }
            // Because the listener is replaced each time, any later success on this uploader,
            // including one from syncOriginPoints, sets cursorIndex to uploadedCount.
            syncer.setOnSyncSuccessListener(new RedisUploader.SyncSuccessListener() {
                @Override
                public void onSyncSuccess() {
                    // 更新cursorIndex并持久化
                    cursorIndex = uploadedCount;
                    SpUtils.putValue(appContext, cursorIndexKey, cursorIndex);
                }
            });
            // -1 means not loaded; the saved index, default 0, seeds both cursorIndex and
            // uploadedCount.
            if (cursorIndex == -1) {
                // 加载游标（仅首次需要）
                cursorIndex = (int) SpUtils.getValue(appContext, cursorIndexKey, 0);
                // 初始化上传数量
                uploadedCount = cursorIndex;
            }
            // For example, a cursor of 3 with 7 points sends indices 3 to 6 and sets uploadedCount
            // to 7, which becomes the cursor on success; a cursor of 7 or more sends only index 6.
            int start, finish;
            finish = points.size();
            // 无新增点时仍上传最后一个点
            if (finish > cursorIndex) {
                start = cursorIndex;
                uploadedCount = finish;
            } else {
                start = finish - 1;
            }
            // Timestamps are synthetic: the current second, incremented per point so entries in
            // one batch differ; city code and address come from the latest fix for every point.
            int nextTimestamp = (int) (System.currentTimeMillis() / 1000);
            for (int i = start; i < finish; i++, nextTimestamp++) {
                jedisBean.setCityCode(lastLocation.getCityCode());
                jedisBean.setLat(points.get(i).latitude);
                jedisBean.setLon(points.get(i).longitude);
                jedisBean.setAddress(lastLocation.getAddress());
                jedisBean.setTvDistance(distanceText);
                jedisBean.setTvDuration(durationText);
                jedisBean.setTimestamp(Long.toString(nextTimestamp));
                pendingJsonList.add(gson.toJson(jedisBean));
            }
        }
        // The whole batch goes out in one call; in MODE_ORIGIN it is empty when no stored rows
        // fall in the time range.
        syncer.upload(pendingJsonList);
    }

    /**
     * Uploads the given stored rows as they are, and is used by getTotalDistance in MODE_TRACK; it
     * attaches the origin-time listener only when it creates the uploader itself.
     */
    private void syncOriginPoints(List<GDLocationLatLng> points) {
        if (gson == null) gson = new Gson();
        if (jedisBean == null) jedisBean = new JedisBean();
        if (pendingJsonList == null) pendingJsonList = new ArrayList<>();
        pendingJsonList.clear();
        if (syncer == null) {
            syncer = new RedisUploader(appContext, syncHost, syncPort, syncPath, syncTimeout, syncToken);
            syncer.setOnSyncSuccessListener(new RedisUploader.SyncSuccessListener() {
                @Override
                public void onSyncSuccess() {
                    lastOriginSyncTime = System.currentTimeMillis();
                    SpUtils.putValue(appContext, originCursorTimeKey, lastOriginSyncTime);
                }
            });
        }
        for (int i = 0, len = points.size(); i < len; i++) {
            jedisBean.setCityCode(points.get(i).getCityCode());
            jedisBean.setLat(points.get(i).getLatitude());
            jedisBean.setLon(points.get(i).getLongitude());
            jedisBean.setAddress(points.get(i).getAddress());
            jedisBean.setTvDistance(distanceText);
            jedisBean.setTvDuration(durationText);
            jedisBean.setTimestamp(Long.toString(points.get(i).getLocationTime() / 1000));
            pendingJsonList.add(gson.toJson(jedisBean));
        }
        syncer.upload(pendingJsonList);
    }


    /**
     * 将本段距离与已保存的距离叠加并保存
     *
     * @param dist 本段计算的 GPS 距离
     * @return 保存后的累计距离
     */
    private float correctDistance(float dist) {
        // Uses the stored total, not the in-memory distance, so totals from earlier runs or
        // loadDistance form the base.
        float totalDistance = GreenDaoManager.getInstance(appContext).getDistance(trackId);
        return saveDistance(DistanceUtils.add(totalDistance, dist));
    }

    /**
     * Returns whatever the database manager returns after saving, and callers adopt that as the
     * current distance.
     */
    private float saveDistance(float newDistance) {
        // 将新的行程距离保存至数据库
        return GreenDaoManager.getInstance(appContext).saveDistance(newDistance, trackId);
    }

    /**
     * 根据订单 ID 加载当前行程距离
     *
     * @return 行程总距离
     */
    public float loadDistance(String orderId) {
        // 根据订单号读取当前累计的行程距离
        distance = GreenDaoManager.getInstance(appContext).getDistance(orderId);
        return distance;
    }

    /**
     * 获取运单总行程
     *
     * @return 行程总距离
     */
    public float getTotalDistance() {
        // In MODE_ORIGIN the in-memory total is returned as it is; it changes only through
        // handleCorrectedLocation or loadDistance.
        if (mode == TrackingMode.MODE_ORIGIN) {
        } else {
            if (mode == TrackingMode.MODE_TRACK) {
                // Zero means not loaded; the saved time of the last accepted correction marks
                // where raw segments begin.
                if (lastTraceTime == 0)
                    lastTraceTime = (long) SpUtils.getValue(appContext, lastSuccessTimeKey, (long) 0);
                List<GDLocationLatLng> locations = GreenDaoManager.getInstance(appContext).queryLocations(trackId, lastTraceTime, System.currentTimeMillis());

                // 累加相邻轨迹点之间的距离
                if (locations.size() > 2) {
                    // Three or more points are needed; the straight-line sum of rows since the
                    // last correction is laid on top of the corrected distance.
                    float rawDistance = 0;
                    for (int i = 1, size = locations.size(); i < size; i++) {
                        float segmentDistance = AMapUtils.calculateLineDistance(
                                new LatLng(locations.get(i - 1).getLatitude(), locations.get(i - 1).getLongitude()),
                                new LatLng(locations.get(i).getLatitude(), locations.get(i).getLongitude()));
                        rawDistance = DistanceUtils.add(rawDistance, segmentDistance);
                    }
                    // Subtracting the previous raw sum first makes repeated calls replace it
                    // rather than add it again: with 1000 corrected, raw 120 gives 1120, then raw
                    // 150 gives 1120 - 120 + 150 = 1150.
                    distance -= rawTraceDistance;
                    rawTraceDistance = rawDistance;
                    distance += rawDistance;
                    saveDistance(distance);
                }
                // 有待上传的点位时同步
                if (locations.size() > 0)
                {
                    // Rows since the last correction are uploaded on every call that passes these
                    // checks, so the same rows can be sent again until a correction moves
                    // lastTraceTime.
                    if (uploadEnabled && networkAvailable && !TextUtils.isEmpty(distanceText)) {
                        syncOriginPoints(locations);
                    }
                }
            }
        }
        return distance;
    }

    /**
     * 启用 Wi-Fi
     */
    public void enableWifi() {
        WifiManager wifiManager = (WifiManager) appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
        } else {
            // Without a Wi-Fi service the auto-enable option is switched off, so type-6 fixes are
            // then processed like any other fix.
            wifiAutoEnable = false;
        }
    }

    /**
     * 判断当前是否有可用的网络连接（Wi-Fi 或移动数据）
     *
     * @return true 表示网络可用，false 表示不可用
     */
    public static boolean isNetworkAvailable() {
        // This static method relies on appContext, so a LocationTracker must be constructed first;
        // the result also goes into the shared networkAvailable flag that the upload checks read.
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        LogUtil.log("CONNECTIVITY_ACTION");
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            if (activeNetworkInfo != null) {
                if (activeNetworkInfo.isConnected()) {
                    // A connected network of a type other than Wi-Fi or mobile leaves the flag at
                    // its previous value.
                    if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        LogUtil.log("当前WiFi连接可用");
                        networkAvailable = true;
                    } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        LogUtil.log("当前移动网络连接可用");
                        networkAvailable = true;
                    }
                } else {
                    LogUtil.log("当前网络连接不可用");
                    networkAvailable = false;
                }
            } else {
                LogUtil.log("当前没有网络连接，请确保你已经打开网络");
                networkAvailable = false;
            }
        } else {
            networkAvailable = false;
        }
        return networkAvailable;
    }

    /**
     * 开始新的轨迹组，重置游标与时间戳
     */
    public void startNewTrack() {
        // Resets all MODE_TRACK progress to now, in memory and in preferences, so later queries
        // see only points stored after this moment.
        trackStartTime = System.currentTimeMillis();
        SpUtils.putValue(appContext, cursorTimeKey, trackStartTime);
        lastTraceTime = trackStartTime;
        rawTraceDistance = 0;
        SpUtils.putValue(appContext, lastSuccessTimeKey, lastTraceTime);
        cursorIndex = 0;
        SpUtils.putValue(appContext, cursorIndexKey, cursorIndex);
    }

    public void clearCursors() {
        SpUtils.removeValue(appContext, cursorIndexKey);
        SpUtils.removeValue(appContext, cursorTimeKey);
        SpUtils.removeValue(appContext, lastSuccessTimeKey);
        GreenDaoManager.getInstance(appContext).deleteAllLocations();
    }

    /**
     * 释放资源，解除注册与回调绑定
     */
    public void release() {
        // Only the connectivity receiver is removed here; the background receiver is removed by
        // stopReceivers.
        unregisterConnectivityReceiver();
        if (traceLocations != null) {
            traceLocations.clear();
            traceLocations = null;
        }
        if (pendingJsonList != null) {
            pendingJsonList.clear();
            pendingJsonList = null;
        }
        // With syncer cleared, a later sync call builds a fresh uploader from the stored settings.
        if (syncer != null) {
            syncer.shutdown();
            syncer = null;
        }
        lastLocation = null;
        jedisBean = null;
        // initTraceClient must run again before another correction request can be sent.
        traceClient = null;
    }

    /**
     * 定位模式
     */
    public enum TrackingMode {
        MODE_ORIGIN, // 原始定位模式
        MODE_TRACK   // 高德模式
    }

    /**
     * 轨迹处理状态接收器，接收轨迹提交结果
     */
    private class TraceCallback implements TraceListener {
        @Override
        public void onRequestFailed(int lineID, String errorInfo) {
            LogUtil.log("trace", "lineID = " + lineID + " ,errorInfo = " + errorInfo);
        }

        @Override
        public void onTraceProcessing(int lineID, int index, List<LatLng> segmentList) {
        }

        @Override
        public void onFinished(int lineID, List<LatLng> linepoints, int distance, int waitingtime) {
            LogUtil.log("trace", "lineID = " + lineID + " ,distance = " + distance + " ,waitingtime = " + waitingtime);
            if (lastLineId != -1 && lastLineId < lineID) {
                lastLineId = lineID;
                if (distanceEnabled) {
                    // 设置当前的行程距离
                    LocationTracker.this.distance = saveDistance(distance);
                    lastTraceTime = System.currentTimeMillis();
                    rawTraceDistance = 0;
                    SpUtils.putValue(appContext, lastSuccessTimeKey, lastTraceTime);
                    if (trackingCallback != null) {
                        trackingCallback.onDistanceUpdated(LocationTracker.this.distance);
                    }
                }
                // 有纠偏后的点位时上传并回调
                if (linepoints.size() > 0)
                {
                    if (uploadEnabled && networkAvailable && !TextUtils.isEmpty(distanceText)) {
                        // The corrected path covers the whole track since trackStartTime, so the
                        // cursor in syncTracePoints sends only its new tail.
                        syncTracePoints(linepoints);
                    }
                    if (trackingCallback != null) {
                        trackingCallback.onPathUpdated(linepoints);
                    }
                }
            }
        }
    }

    /**
     * 后台定位结果接收器，用于接收 App 后台运行时定位结果
     */
    private class BackgroundLocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.seldenor.bingchengdriverlocation_in_background".equals(intent.getAction())) {
                // 接收广播中的定位结果对象
                AMapLocation receivedLocation = intent.getParcelableExtra("result");
                // Created on the first broadcast, before handleRawLocation can need it.
                if (traceSmoother == null)
                    traceSmoother = new TraceSmoother();

                if (receivedLocation != null) {
                    // 定位类型为 6 时，若开启了 Wi-Fi 自动启用则尝试打开 Wi-Fi
                    if (receivedLocation.getLocationType() == 6) {
                        // With auto Wi-Fi on, a type-6 fix only becomes lastLocation and is not
                        // filtered, stored or measured.
                        if (wifiAutoEnable) {
                            enableWifi();// 启用系统 Wi-Fi
                            lastLocation = receivedLocation;// 记录此定位结果
                        } else if (processLocation) {
                            handleRawLocation(receivedLocation);
                        }
                    } else {
                        if (processLocation) {
                            handleRawLocation(receivedLocation);
                        }
                    }
                }
                // The callback gets every broadcast on this action, including a null or dropped
                // fix, after any in-place smoothing.
                if (trackingCallback != null) {
                    trackingCallback.onLocationUpdated(receivedLocation);
                }
            }
        }
    }

    /**
     * 网络状态变化广播接收器，用于监听 Wi-Fi / 移动数据连接状态变更
     */
    protected class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 判断 Intent Action 是否为系统连接变化事件
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // 刷新网络可用状态
                isNetworkAvailable();
            }
        }
    }
}
