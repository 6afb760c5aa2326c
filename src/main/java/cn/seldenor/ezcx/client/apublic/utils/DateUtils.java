/*
 * Converts between timestamps, Date objects and text with SimpleDateFormat, computes an age in
 * whole years, moves a date by a day, month or year step, and labels a time as yesterday, today,
 * tomorrow or the day after. The long overloads of the format methods take seconds and multiply by
 * 1000, while formatRelativeDay takes milliseconds. Each formatting or parsing call builds its own
 * formatter, so no formatter instance is shared. shiftDate stores its chosen field and amount in
 * two static fields before applying them.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    /**
     * Start as a day field with amount 0; shiftDate overwrites them, and a unit or mode it does
     * not recognise leaves the previous call's value in place.
     */
    static int calendarField = Calendar.DATE;
    static int calendarAmount = 0;

    /**
     * 格式化时间
     *
     * @param timestamp 时间戳（10位）
     */
    public static String formatDateTime(long timestamp) {
        // Seconds become milliseconds, so a 10-digit seconds value turns into 13 digits; the
        // pattern is applied in the device's default time zone.
        Date date = new Date(timestamp * 1000);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public static String formatMonthDayTime(long timestamp) {
        Date date = new Date(timestamp * 1000);
        return new SimpleDateFormat("MM月dd日 HH:mm").format(date);
    }

    public static String formatDate(long timestamp) {
        Date date = new Date(timestamp * 1000);
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static String formatMonthDayTime(Date date) {
        return new SimpleDateFormat("MM月dd日 HH:mm").format(date);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static String formatYearMonth(Date date) {
        return new SimpleDateFormat("yyyy-MM").format(date);
    }

    public static Date parseDate(String date, String format) throws ParseException {
        return new SimpleDateFormat(format).parse(date);
    }

    public static long toMillis(Date date) {
        return date.getTime();
    }

    public static Date parseDate(String date) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd").parse(date);
    }

    /**
     * 获得当前年龄
     *
     * @param birthDay
     * @return
     * @throws Exception
     */
    public static int getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();

        // A birthday later than the current moment is rejected with IllegalArgumentException.
        if (cal.getTime().before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        // Calendar months count from 0. The year difference drops by one when this year's birthday
        // has not come yet: with a difference of 30, now in month 3 day 10 and birth in month 3
        // day 15, the same month and an earlier day give 29; birth in month 4 also gives 29.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }

        return age;
    }

    /**
     * 日期偏移
     *
     * @param date Date
     * @param unit 偏移单位：1日，2月，3年
     * @param mode 偏移模式：1前一，2后一，3前周，4后周
     * @return
     */
    public static Date shiftDate(Date date, int unit, int mode) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Unit 4 is treated as days, like unit 1. Modes 3 and 4 move by 7 of whichever unit is
        // chosen, so unit 2 with mode 3 goes back seven months, not a week.
        if (unit == 1 || unit == 4) calendarField = Calendar.DATE;
        else if (unit == 2) calendarField = Calendar.MONTH;
        else if (unit == 3) calendarField = Calendar.YEAR;
        if (mode == 1) calendarAmount = -1;
        else if (mode == 2) calendarAmount = 1;
        else if (mode == 3) calendarAmount = -7;
        else if (mode == 4) calendarAmount = 7;
        // Calendar.add carries into larger fields and clamps the day when the target month is
        // shorter, so day 31 plus one month lands on that month's last day.
        calendar.add(calendarField, calendarAmount);
        return calendar.getTime();
    }

    /**
     * Both times are epoch milliseconds. The first two steps move now back to the start of the
     * local day: with an offset of +8 hours, 3 days + 20 hours UTC becomes 4 days + 4 hours, is
     * cut to 4 days, then returns to 3 days + 16 hours UTC, which is local midnight. Only the raw
     * offset is used, so daylight saving is not counted.
     */
    public static String formatRelativeDay(long now, long appointmentTime, String format) {
        //以本地0点为日期分界点
        now = (now + TimeZone.getDefault().getRawOffset()) / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24);
        //减去时区原始偏移量
        now = now - TimeZone.getDefault().getRawOffset();

        // The supplied pattern is formatted with a fixed Canadian locale, not the device locale.
        Locale locale = Locale.CANADA;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, locale);
        // 算昨天的日期
        if (now - appointmentTime > 0 && now - appointmentTime <= 24 * 3600
                * 1000) {
            // Yesterday covers the 24 hours before today's midnight, including exactly 24 hours
            // earlier but not midnight itself.
            return "昨天 " + simpleDateFormat.format(appointmentTime);
            // 算今天的日期
        } else if (appointmentTime - now >= 0 && appointmentTime - now < 24
                * 3600 * 1000) {
            return "今天 " + simpleDateFormat.format(appointmentTime);
            // 算明天的日期
        } else if (appointmentTime - now >= 1 * 24 * 3600 * 1000
                && appointmentTime - now < 2 * 24 * 3600 * 1000) {
            // Tomorrow and the day after are the next two 24-hour windows after today's, each
            // closed at its start and open at its end.
            return "明天 " + simpleDateFormat.format(appointmentTime);
            //算后天
        } else if (appointmentTime - now >= 2 * 24 * 3600 * 1000
                && appointmentTime - now < 3 * 24 * 3600 * 1000) {
            return "后天 " + simpleDateFormat.format(appointmentTime);
            //其他日期
        } else {
            // Times outside these four windows ignore the supplied pattern and show only the date.
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", locale);
            return format1.format(appointmentTime);
        }
    }
}
