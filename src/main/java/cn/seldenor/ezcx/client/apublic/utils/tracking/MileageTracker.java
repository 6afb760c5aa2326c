/*
 * Queries the AMap track service for the distance and path this device's terminal has travelled,
 * and passes the results to a TrackingCallback. Trip start and end times are persisted through
 * GreenDaoManager keyed by deviceKey, so setDeviceKey must be called before the time setters and
 * getters. queryMileage and queryTrace first resolve the terminal id through queryTerminal while
 * it is still 0. queryTerminal then calls back into the requesting method by its type code, and
 * later queries reuse the cached id. Every request is asynchronous and reports through
 * TrackListenerAdapter callbacks; failures end in a toast or in silence.
 */
package cn.seldenor.ezcx.client.apublic.utils.tracking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.seldenor.ezcx.client.apublic.greendao.GreenDaoManager;
import cn.seldenor.ezcx.client.apublic.keepliving.KeepAliveHelper;
import cn.seldenor.ezcx.client.apublic.keepliving.TrackListenerAdapter;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.model.HistoryTrackResponse;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时里程监听器
 */

public class MileageTracker {

    private Context context;
    /**
     * Terminal id returned by the track service; 0 means not yet resolved and makes both queries
     * call queryTerminal first.
     */
    private long terminalId;
    private long startTime;
    private long endTime;
    private String deviceKey;
    private TrackingCallback mileageListener;
    private com.amap.api.track.AMapTrackClient trackClient;
    private StringBuilder logBuilder = new StringBuilder();

    /**
     * Service id sent with every terminal, distance and trace request.
     */
    private final long serviceId = 5016L;

    public MileageTracker(Context context) {
        this.context = context;
        trackClient = new com.amap.api.track.AMapTrackClient(this.context.getApplicationContext());
    }

    public void setMileageInfoListener(TrackingCallback listener) {
        this.mileageListener = listener;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    /**
     * Keeps the time in memory and also persists it under deviceKey, so a query can reload it
     * later when the field is still 0.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
        GreenDaoManager.getInstance(context).savePassengerUpTime(deviceKey, startTime);
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
        GreenDaoManager.getInstance(context).saveArriveDestinationTime(deviceKey, endTime);
    }

    /**
     * Reads the persisted value, not the field, so it returns the stored time even when
     * setStartTime was never called on this instance.
     */
    public long getStartTime() {
        return GreenDaoManager.getInstance(context).getPassengerUpTime(deviceKey);
    }

    public long getEndTime() {
        return GreenDaoManager.getInstance(context).getArriveDestinationTime(deviceKey);
    }

    /**
     * 获取设备id
     */
    public void queryTerminal(final int type) {
        // The terminal name is the IMSI, or the IMEI when the IMSI is empty; if both are empty, no
        // request is sent and nothing is reported.
        String serviceTerminalId = getSubscriberId();
        // 获取不到imsi，就使用imei
        if (TextUtils.isEmpty(serviceTerminalId))
            serviceTerminalId = getDeviceId();
        if (!TextUtils.isEmpty(serviceTerminalId)) {
            // A start time is required before asking for the terminal; when neither the field nor
            // storage holds one, the call ends here with no callback.
            if (startTime == 0)
                startTime = getStartTime();
            if (startTime != 0) {
                QueryTerminalRequest request = new QueryTerminalRequest(serviceId, serviceTerminalId);
                trackClient.queryTerminal(request, new TrackListenerAdapter() {

                    @Override
                    public void onTerminalResult(QueryTerminalResponse response) {
                        // An unsuccessful response is dropped with no message; only a successful
                        // lookup that finds no terminal shows a toast.
                        if (response.isSuccess()) {
                            if (response.isTerminalExist()) {
                                //终端id
                                terminalId = response.getTid();
                                // Type 1 resumes queryMileage and any other value resumes
                                // queryTrace; since terminalId is now non-zero, the resumed method
                                // goes straight to its request instead of coming back here.
                                if (type == 1)
                                    queryMileage();
                                else
                                    queryTrace();
                            } else {
                                Toast.makeText(context.getApplicationContext(), "Terminal不存在", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        }
    }

    // 获取Imsi
    public String getSubscriberId() {
        String imsi = "";
        // Any exception, such as a refused permission, is caught and yields an empty string, and a
        // null result also becomes empty, so callers only test for emptiness.
        try {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            @SuppressLint("MissingPermission") String str = tm.getSubscriberId();
            imsi = str == null ? "" : str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imsi;
    }

    // 获取Imei
    public final String getDeviceId() {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            @SuppressLint("MissingPermission") String str = tm.getDeviceId();
            imei = str == null ? "" : str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * 查询里程
     */
    public void queryMileage() {
        // With no terminal id yet, the distance request is deferred: queryTerminal(1) looks it up
        // and then calls this method again.
        if (terminalId == 0) {
            queryTerminal(1);
        } else {
            if (startTime == 0)
                startTime = getStartTime();
            if (startTime != 0) {
                // The range runs from startTime to the moment of the request; a start at 10:00
                // queried at 10:30 covers that half hour, so repeated calls give a growing total.
                com.amap.api.track.query.model.DistanceRequest request = new com.amap.api.track.query.model.DistanceRequest(
                        serviceId,
                        terminalId,
                        startTime,
                        System.currentTimeMillis(),
                        -1,
                        1,
                        1,
                        500
                );
                // The log buffer is cleared at each request and again in the callback, so it only
                // ever holds the latest step.
                logBuilder.delete(0, logBuilder.length());
                logBuilder.append("\n***********开始请求***************")
                        .append("\nTerminalId = ").append(terminalId)
                        .append("\n时间：").append(KeepAliveHelper.formatTime(startTime, null)).append(" -- ").append(KeepAliveHelper.formatTime(System.currentTimeMillis(), null));
                trackClient.queryDistance(request, new TrackListenerAdapter() {

                    @Override
                    public void onMileageResult(com.amap.api.track.query.model.DistanceResponse result) {
                        if (result.isSuccess()) {
                            // The distance arrives as a double in meters and is narrowed to float
                            // for the listener; with no listener set, the value is dropped.
                            double meters = result.getDistance();
                            if (mileageListener != null)
                                mileageListener.onDistanceUpdated((float) meters);
                            logBuilder.delete(0, logBuilder.length());
                            logBuilder.append("\n--------------回调--------------").append("\nmeters = ").append(meters);
                        } else {
                            Toast.makeText(context.getApplicationContext(), "查询里程失败，" + result.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * 查询轨迹
     */
    public void queryTrace() {
        if (terminalId == 0) {
            queryTerminal(2);
        } else {
            // If either bound is missing, both are reloaded from storage, replacing any value set
            // in memory; if either is still 0, no request is sent.
            if (startTime == 0 || endTime == 0) {
                startTime = getStartTime();
                endTime = getEndTime();
            }
            if (startTime != 0 && endTime != 0) {
                com.amap.api.track.query.model.HistoryTrackRequest request = new com.amap.api.track.query.model.HistoryTrackRequest(
                        serviceId,
                        terminalId,
                        startTime,
                        endTime,
                        1,
                        1,
                        500,
                        0,
                        1,
                        1000,
                        "");
                logBuilder.delete(0, logBuilder.length());
                logBuilder.append("\n***********开始请求轨迹***************")
                        .append("\nTerminalId = ").append(terminalId)
                        .append("\n时间：").append(KeepAliveHelper.formatTime(startTime, null)).append(" -- ").append(KeepAliveHelper.formatTime(endTime, null));
                trackClient.queryHistoryTrack(request, new TrackListenerAdapter() {

                    @Override
                    public void onTraceResult(HistoryTrackResponse result) {
                        logBuilder.delete(0, logBuilder.length());
                        logBuilder.append("\n--------------回调--------------");
                        if (result.isSuccess()) {
                            logBuilder.append("\n查询成功");
                            com.amap.api.track.query.entity.HistoryTrack trace = result.getHistoryTrack();
                            List<LatLng> mOriginList = new ArrayList<>();//原始轨迹数据

                            ArrayList<Point> tracePoint = trace.getPoints();
                            int tracePoiSize = tracePoint.size();
                            // Track points are copied in order into LatLng values; an empty track
                            // gives an empty list.
                            for (int i = 0; i < tracePoiSize; i++) {
                                mOriginList.add(new LatLng(tracePoint.get(i).getLat(), tracePoint.get(i).getLng()));
                            }
                            // The listener gets the trace's total distance first and then the
                            // path, both within this one callback.
                            if (mileageListener != null) {
                                mileageListener.onDistanceUpdated((float) trace.getDistance());
                                mileageListener.onPathUpdated(mOriginList);
                            }
                            logBuilder.append("\nmeters = ").append(trace.getDistance()).append("\nsize = " + tracePoint.size()).append("\ncount = " + trace.getCount());
                        } else {
                            ToastUtils.show(context.getApplicationContext(), "查询失败");
                        }
                    }
                });
            }
        }
    }


}
