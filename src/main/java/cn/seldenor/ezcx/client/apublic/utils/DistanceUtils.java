/*
 * Does decimal arithmetic on float and double values by going through BigDecimal and converting
 * back at the end.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import java.math.BigDecimal;

/**
 * 距离与金额的精确运算（BigDecimal，避免浮点误差）
 */
public class DistanceUtils {

    /**
     * 两数相加
     */
    public static float add(float v1, float v2) {
        // Float.toString gives the short decimal form, so 0.1f enters as "0.1" and BigDecimal does
        // not carry the float's binary error.
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Float.toString(v2));
        return b1.add(b2).floatValue();
    }

    /**
     * 两数相减
     */
    public static double subtract(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 米转公里：除以 unit，四舍五入保留两位小数，例如 1536 米 → "1.54"
     */
    public static String toKilometers(float meters, float unit) {
        BigDecimal b1 = new BigDecimal(Float.toString(meters));
        BigDecimal b2 = new BigDecimal(Float.toString(unit));
        // Scale 2 with half-up rounding: 1535 over 1000 gives "1.54" and 1000 gives "1.00"; a zero
        // unit throws ArithmeticException.
        return b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
