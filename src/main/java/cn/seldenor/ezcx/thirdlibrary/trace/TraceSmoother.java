package cn.seldenor.ezcx.thirdlibrary.trace;

import com.amap.api.maps.model.LatLng;

/**
 * 轨迹点平滑：对纬度、经度各做一维卡尔曼滤波。
 * <p>
 * 第一次调用以上一点为初值；之后每个新点都与上一次的估计值融合，
 * 抑制定位点的抖动，同时跟随真实的移动。
 */
public class TraceSmoother {

    /** 过程噪声：两次定位间真实位置可能的变化 */
    private static final double PROCESS_NOISE = 1e-10;
    /** 测量噪声：单次定位的误差 */
    private static final double MEASURE_NOISE = 4e-10;

    private boolean initialized = false;
    private double latEstimate;
    private double lngEstimate;
    private double latVariance;
    private double lngVariance;

    /**
     * @param last    上一个定位点
     * @param current 当前定位点
     * @return 平滑后的当前点
     */
    public LatLng smooth(LatLng last, LatLng current) {
        if (!initialized) {
            latEstimate = last.latitude;
            lngEstimate = last.longitude;
            latVariance = MEASURE_NOISE;
            lngVariance = MEASURE_NOISE;
            initialized = true;
        }
        // 预测
        latVariance += PROCESS_NOISE;
        lngVariance += PROCESS_NOISE;
        // 更新
        double latGain = latVariance / (latVariance + MEASURE_NOISE);
        double lngGain = lngVariance / (lngVariance + MEASURE_NOISE);
        latEstimate = latEstimate + latGain * (current.latitude - latEstimate);
        lngEstimate = lngEstimate + lngGain * (current.longitude - lngEstimate);
        latVariance = (1 - latGain) * latVariance;
        lngVariance = (1 - lngGain) * lngVariance;
        return new LatLng(latEstimate, lngEstimate);
    }
}
