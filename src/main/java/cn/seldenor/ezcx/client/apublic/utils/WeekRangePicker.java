/*
 * Builds the Monday-to-Sunday date range of the week that lies offset weeks from the current one,
 * as two yyyy-MM-dd dates joined by a separator; the listener is only stored.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WeekRangePicker {

    OnTimeSelectedListener listener;

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }


    /**
     * 根据具体的周的偏移量，取得周的时间范围
     *
     * @param offset
     */
    public static String formatWeekRange(int offset) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);// 设置Calendar的起始日为Monday.
        // With Monday first, Sunday (DAY_OF_WEEK 1) would give 2 - 1 = +1 below and jump to the
        // next Monday; Saturday (7) keeps Sunday in the week it ends.
        if (Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK)) {// 若系统时间为Sunday，则设置此刻的时间属性减一天
            calendar.add(Calendar.DATE, -1);
        }
        int dayWeek = calendar.get(Calendar.DAY_OF_WEEK);//取得当前日期是周的第几天
        calendar.add(Calendar.DATE, offset * 7);//根据偏移量计算周的偏移
        // For example, Wednesday is 4: an offset of -1 goes back 7 days, 2 - 4 = -2 reaches that
        // week's Monday, and the +6 below gives its Sunday.
        calendar.add(Calendar.DATE, calendar.getFirstDayOfWeek() - dayWeek);//getFirstDayOfWeek()是这一周的第一天
        String start = format.format(calendar.getTime());
        calendar.add(Calendar.DATE, 6);
        String end = format.format(calendar.getTime());
        String time = start + "——" + end;
        return time;
    }


    public interface OnTimeSelectedListener {

    }
}
