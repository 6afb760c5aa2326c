/*
 * A date and time picker whose five wheels map straight onto Calendar fields: year row plus 1900,
 * month row as the zero-based month, day row plus one, and hour and minute as they are. The type
 * hides either the hour and minute wheels or the year wheel, and in the second case the year comes
 * from the last time applied. The day wheel is rebuilt whenever the year or month settles, and on
 * submit the wheels are turned back into a Date for the listener.
 */
package cn.seldenor.ezcx.thirdlibrary.pickview;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import cn.seldenor.ezcx.thirdlibrary.R;
import cn.seldenor.ezcx.thirdlibrary.pickview.adapter.ArrayWheelAdapter;
import cn.seldenor.ezcx.thirdlibrary.pickview.lib.WheelView;

/**
 * 时间选择器：按类型显示年/月/日/时/分滚轮，点“确定”后回调选中的时间
 */
public class TimePickerView extends BasePickerView {

    /**
     * The year wheel covers 1900 to 2100 inclusive, 201 rows, so row 0 is 1900.
     */
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    public enum Type {
        /** 年月日 */
        YEAR_MONTH_DAY,
        /** 月日时分（年取设置的时间的年份） */
        MONTH_DAY_HOUR_MIN
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date) throws ParseException;
    }

    public interface OnDismissListener {
        void onDismiss() throws ParseException;
    }

    private final Type type;
    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private final WheelView wvHour;
    private final WheelView wvMin;
    /** 年份（MONTH_DAY_HOUR_MIN 不显示年滚轮，用设置的时间的年份） */
    private int year;
    private OnTimeSelectListener timeSelectListener;
    private OnDismissListener dismissListener;

    public TimePickerView(Context context, Type type) {
        super(context, R.layout.pickerview_time);
        this.type = type;
        wvYear = (WheelView) contentView.findViewById(R.id.year);
        wvMonth = (WheelView) contentView.findViewById(R.id.month);
        wvDay = (WheelView) contentView.findViewById(R.id.day);
        wvHour = (WheelView) contentView.findViewById(R.id.hour);
        wvMin = (WheelView) contentView.findViewById(R.id.min);
        // The day wheel gets no adapter here; updateDays, run from applyTime below, fills it for
        // the current month.
        wvYear.setAdapter(new ArrayWheelAdapter<String>(numbers(START_YEAR, END_YEAR)));
        wvMonth.setAdapter(new ArrayWheelAdapter<String>(numbers(1, 12)));
        wvHour.setAdapter(new ArrayWheelAdapter<String>(numbers(0, 23)));
        wvMin.setAdapter(new ArrayWheelAdapter<String>(numbers(0, 59)));
        if (type == Type.YEAR_MONTH_DAY) {
            wvHour.setVisibility(View.GONE);
            wvMin.setVisibility(View.GONE);
        } else {
            wvYear.setVisibility(View.GONE);
        }
        // 年、月变化后日的个数随之变化
        WheelView.OnItemSelectedListener refreshDays = new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        // Fires only when a user scroll settles; setCurrentItem does not call it, so applyTime
        // refreshes the days itself.
        wvYear.setOnItemSelectedListener(refreshDays);
        wvMonth.setOnItemSelectedListener(refreshDays);
        setShowUnit(true);
        // Starts on the current date and time.
        applyTime(new Date());
    }

    /**
     * Zero-pads single digits, e.g. numbers(1, 12) gives "01" through "12".
     */
    private static ArrayList<String> numbers(int from, int to) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = from; i <= to; i++) {
            list.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        return list;
    }

    private int selectedYear() {
        // For example, year row 124 gives 1900 + 124 = 2024.
        return type == Type.YEAR_MONTH_DAY ? START_YEAR + wvYear.getCurrentItem() : year;
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // Clearing drops the time fields so only year and month decide the month length.
        calendar.clear();
        calendar.set(selectedYear(), wvMonth.getCurrentItem(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = wvDay.getCurrentItem();
        wvDay.setAdapter(new ArrayWheelAdapter<String>(numbers(1, days)));
        // Keeps the day when it still fits, otherwise clamps to the last day: the 31st (index 30)
        // moving to February 2023 becomes index 27, the 28th.
        wvDay.setCurrentItem(Math.min(day, days - 1));
    }

    /**
     * 设置选择器显示的时间
     *
     * @param date 时间
     * @param unit 调用方传入的单位码（1 日、3 年，同 DateUtils.shiftDate），选择器不使用
     */
    public void setTime(Date date, int unit) {
        applyTime(date);
    }

    private void applyTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        // A null date leaves the calendar at the current time.
        if (date != null) {
            calendar.setTime(date);
        }
        year = calendar.get(Calendar.YEAR);
        // Years outside 1900 to 2100 are clamped to the end rows of the wheel, while the year
        // field keeps the real value used in MONTH_DAY_HOUR_MIN mode.
        wvYear.setCurrentItem(year - START_YEAR);
        wvMonth.setCurrentItem(calendar.get(Calendar.MONTH));
        // Must run after year and month are set and before the day is, or the day index would be
        // clamped against the previous month's length.
        updateDays();
        wvDay.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        wvHour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        wvMin.setCurrentItem(calendar.get(Calendar.MINUTE));
    }

    /**
     * 是否在滚轮上显示“年月日时分”单位
     */
    public void setShowUnit(boolean showUnit) {
        wvYear.setLabel(showUnit ? context.getString(R.string.pickerview_year) : null);
        wvMonth.setLabel(showUnit ? context.getString(R.string.pickerview_month) : null);
        wvDay.setLabel(showUnit ? context.getString(R.string.pickerview_day) : null);
        wvHour.setLabel(showUnit ? context.getString(R.string.pickerview_hours) : null);
        wvMin.setLabel(showUnit ? context.getString(R.string.pickerview_minutes) : null);
    }

    /**
     * 是否循环滚动
     */
    public void setCyclic(boolean cyclic) {
        wvYear.setCyclic(cyclic);
        wvMonth.setCyclic(cyclic);
        wvDay.setCyclic(cyclic);
        wvHour.setCyclic(cyclic);
        wvMin.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    protected void returnData() {
        if (timeSelectListener == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // Clearing zeroes seconds and milliseconds, and for YEAR_MONTH_DAY the hour and minute
        // too, so that Date falls at local midnight.
        calendar.clear();
        if (type == Type.YEAR_MONTH_DAY) {
            calendar.set(selectedYear(), wvMonth.getCurrentItem(), wvDay.getCurrentItem() + 1);
        } else {
            calendar.set(selectedYear(), wvMonth.getCurrentItem(), wvDay.getCurrentItem() + 1,
                    wvHour.getCurrentItem(), wvMin.getCurrentItem());
        }
        try {
            // A ParseException from the listener is logged and swallowed, so the picker still
            // closes.
            timeSelectListener.onTimeSelect(calendar.getTime());
        } catch (ParseException e) {
            Log.e("TimePickerView", "onTimeSelect", e);
        }
    }

    @Override
    protected void onDismissed() {
        if (dismissListener != null) {
            try {
                dismissListener.onDismiss();
            } catch (ParseException e) {
                Log.e("TimePickerView", "onDismiss", e);
            }
        }
    }
}
