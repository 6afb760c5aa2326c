/*
 * Converts dp and sp sizes to whole pixels from the context's display metrics, rounding to the
 * nearest pixel.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 尺寸换算
 */
public class DisplayUtils {

    /**
     * dp 转 px
     */
    public static int dpToPx(Context context, float dp) {
        // At density 1.5, 1dp gives 1.5 and Math.round makes it 2.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * sp 转 px（随系统字体缩放）
     */
    public static int spToPx(Context context, int sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }
}
