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
import com.amap.api.track.a.a.f;
import com.amap.api.track.a.b.e;
import com.amap.api.track.a.b.h;
import com.amap.api.track.a.b.i;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时里程监听器
 */

public class MileageTracker {

    private Context context;
    private long terminalId;
    private long startTime;
    private long endTime;
    private String deviceKey;
    private TrackingCallback mileageListener;
    private com.amap.api.track.a_2 trackClient;
    private StringBuilder logBuilder = new StringBuilder();

    private final long serviceId = 5016L;

    public MileageTracker(Context context) {
        this.context = context;
        trackClient = new com.amap.api.track.a_2(this.context.getApplicationContext());
    }

    public void setMileageInfoListener(TrackingCallback listener) {
        this.mileageListener = listener;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
        GreenDaoManager.getInstance(context).savePassengerUpTime(deviceKey, startTime);
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
        GreenDaoManager.getInstance(context).saveArriveDestinationTime(deviceKey, endTime);
    }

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
        String serviceTerminalId = getSubscriberId2();
        // 获取不到imsi，就使用imei
        if (TextUtils.isEmpty(serviceTerminalId))
            serviceTerminalId = getDeviceId2();
        if (!TextUtils.isEmpty(serviceTerminalId)) {
            if (startTime == 0)
                startTime = getStartTime();
            if (startTime != 0) {
                h request = new h(serviceId, serviceTerminalId);
                trackClient.a(request, new TrackListenerAdapter() {

                    @Override
                    public void onTerminalResult(i response) {
                        if (response.d()) {
                            if (response.f()) {
                                //终端id
                                terminalId = response.e();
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
    public String getSubscriberId2() {
        String Imsi = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            @SuppressLint("MissingPermission") String str = tm.getSubscriberId();
            Imsi = str == null ? "" : str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Imsi;
    }

    // 获取Imei
    public final String getDeviceId2() {
        String Imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            @SuppressLint("MissingPermission") String str = tm.getDeviceId();
            Imei = str == null ? "" : str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Imei;
    }

    /**
     * 查询里程
     */
    public void queryMileage() {
        if (terminalId == 0) {
            queryTerminal(1);
        } else {
            if (startTime == 0)
                startTime = getStartTime();
            if (startTime != 0) {
                com.amap.api.track.a.b.b_2 request = new com.amap.api.track.a.b.b_2(
                        serviceId,
                        terminalId,
                        startTime,
                        System.currentTimeMillis(),
                        -1,
                        1,
                        1,
                        500
                );
                logBuilder.delete(0, logBuilder.length());
                logBuilder.append("\n***********开始请求***************")
                        .append("\nTerminalId = ").append(terminalId)
                        .append("\n时间：").append(KeepAliveHelper.formatTime(startTime, null)).append(" -- ").append(KeepAliveHelper.formatTime(System.currentTimeMillis(), null));
                trackClient.a(request, new TrackListenerAdapter() {

                    @Override
                    public void onMileageResult(com.amap.api.track.a.b.c_2 result) {
                        if (result.d()) {
                            double meters = result.e();
                            if (mileageListener != null)
                                mileageListener.onDistanceUpdated((float) meters);
                            logBuilder.delete(0, logBuilder.length());
                            logBuilder.append("\n--------------回调--------------").append("\nmeters = ").append(meters);
                        } else {
                            Toast.makeText(context.getApplicationContext(), "查询里程失败，" + result.b(), Toast.LENGTH_SHORT).show();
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
            if (startTime == 0 || endTime == 0) {
                startTime = getStartTime();
                endTime = getEndTime();
            }
            if (startTime != 0 && endTime != 0) {
                com.amap.api.track.a.b.d_2 request = new com.amap.api.track.a.b.d_2(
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
                trackClient.a(request, new TrackListenerAdapter() {

                    @Override
                    public void onTraceResult(e result) {
                        logBuilder.delete(0, logBuilder.length());
                        logBuilder.append("\n--------------回调--------------");
                        if (result.d()) {
                            logBuilder.append("\n查询成功");
                            com.amap.api.track.a.a.c_2 trace = result.e();
                            List<LatLng> mOriginList = new ArrayList<>();//原始轨迹数据

                            ArrayList<f> tracePoint = trace.c();
                            int tracePoiSize = tracePoint.size();
                            for (int i = 0; i < tracePoiSize; i++) {
                                mOriginList.add(new LatLng(tracePoint.get(i).a(), tracePoint.get(i).b()));
                            }
                            if (mileageListener != null) {
                                mileageListener.onDistanceUpdated((float) trace.b());
                                mileageListener.onPathUpdated(mOriginList);
                            }
                            logBuilder.append("\nmeters = ").append(trace.b()).append("\nsize = " + tracePoint.size()).append("\ncount = " + trace.a());
                        } else {
                            ToastUtils.show(context.getApplicationContext(), "查询失败");
                        }
                    }
                });
            }
        }
    }


}
