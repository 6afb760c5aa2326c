/*
 * Turns second-based timestamps, passed as a decimal string or a long, into formatted text.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeFormatUtils {


    /**
     * format Timestamp;
     * "yyyy-MM-dd"
     */
    public static String formatTimestamp(String pattern, String timestamp) {

        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        // Appending three zeros turns seconds into milliseconds, so "12" becomes 12000; text that
        // is not a plain integer makes parseLong throw NumberFormatException.
        Date date = new Date(Long.parseLong(timestamp + "000"));    //时间戳转日期
        return sdf.format(date);
    }

    /**
     * 格式化时间
     *
     * @param timestamp 时间戳（10位）
     */
    public static String formatDateTime(long timestamp) {
        Date date = new Date(timestamp * 1000);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
