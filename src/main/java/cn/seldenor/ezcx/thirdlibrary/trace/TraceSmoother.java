/*
 * The state persists across calls and is never reset, so every call continues the same track. last
 * is read only on the first call, where it seeds the position. Latitude and longitude keep
 * separate positions and velocities but share one set of variances.
 */
package cn.seldenor.ezcx.thirdlibrary.trace;

import com.amap.api.maps.model.LatLng;

/**
 * 轨迹点平滑：对纬度、经度各做一维卡尔曼滤波，状态为位置和速度（每次定位移动的距离）。
 * <p>
 * 第一次调用以上一点为初值；之后每个新点先按估计的速度预测，再与预测值融合，
 * 抑制定位点的抖动，同时跟随真实的移动：匀速行驶时平滑点不落后于真实位置。
 * 定位按固定间隔到来，速度以一次定位的间隔为单位。
 */
public class TraceSmoother {

    /** 过程噪声：两次定位间真实速度可能的变化 */
    private static final double PROCESS_NOISE = 1e-10;
    /** 测量噪声：单次定位的误差 */
    private static final double MEASURE_NOISE = 4e-10;
    /** 初值速度的方差：速度未知，由最初的两点定出 */
    private static final double INITIAL_VELOCITY_VARIANCE = 1e-6;

    private boolean initialized = false;
    private double latEstimate;
    private double lngEstimate;
    private double latVelocity;
    private double lngVelocity;
    // 两个方向的噪声相同，方差与协方差也相同，共用一份
    private double positionVariance;
    private double covariance;
    private double velocityVariance;

    /**
     * @param last    上一个定位点
     * @param current 当前定位点
     * @return 平滑后的当前点
     */
    public LatLng smooth(LatLng last, LatLng current) {
        // On the first call the position starts at last with the measurement variance. The
        // velocity and covariance start at zero from the field defaults, and the velocity variance
        // starts wide. last must be non-null here.
        if (!initialized) {
            latEstimate = last.latitude;
            lngEstimate = last.longitude;
            positionVariance = MEASURE_NOISE;
            velocityVariance = INITIAL_VELOCITY_VARIANCE;
            initialized = true;
        }
        // 预测：按速度前进一次定位的间隔
        latEstimate += latVelocity;
        lngEstimate += lngVelocity;
        // The order matters: position variance uses the old covariance and velocity variance,
        // covariance uses the old velocity variance, and only then is process noise added.
        positionVariance += 2 * covariance + velocityVariance;
        covariance += velocityVariance;
        velocityVariance += PROCESS_NOISE;
        // 更新
        double positionGain = positionVariance / (positionVariance + MEASURE_NOISE);
        // Worked first call: the predicted position variance is 1.0004e-6 and the covariance 1e-6,
        // so positionGain is about 0.9996 and velocityGain about 0.9992. A latitude step of 1e-4
        // moves the estimate about 0.9996e-4 and sets latVelocity to about 0.9992e-4.
        double velocityGain = covariance / (positionVariance + MEASURE_NOISE);
        double latResidual = current.latitude - latEstimate;
        double lngResidual = current.longitude - lngEstimate;
        latEstimate += positionGain * latResidual;
        lngEstimate += positionGain * lngResidual;
        latVelocity += velocityGain * latResidual;
        lngVelocity += velocityGain * lngResidual;
        // Uses covariance before its own update two lines below, so these three lines must stay in
        // this order.
        velocityVariance -= velocityGain * covariance;
        positionVariance = (1 - positionGain) * positionVariance;
        covariance = (1 - positionGain) * covariance;
        return new LatLng(latEstimate, lngEstimate);
    }
}
