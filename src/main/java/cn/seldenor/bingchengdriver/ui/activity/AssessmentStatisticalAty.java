/*
 * Shows a driver's income and order totals for a chosen day, week or month, as six summary texts
 * and a two-line chart. Tab and arrow clicks rewrite the period text in tvCurrentDate, build query
 * parameters from it and ask the presenter to load. renderStatistics turns a loaded result into
 * text and chart data. The period text is shared state: buildDateLabels, the arrow handlers and
 * loadByServiceType all parse it back, so its format for each range (one date, two dates joined by
 * "——", or year-month) must match what each parser splits on. initChart must run before
 * renderStatistics because it stores the axes that renderStatistics adjusts.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.presenter.AssessmentStatisticalPresenter;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.common.listener.OnServiceTypeChangedListener;
import cn.seldenor.ezcx.client.apublic.model.entity.DriverAssessInfoBean;
import cn.seldenor.ezcx.client.apublic.utils.MyMarkerView;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.DateUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.WeekRangePicker;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AssessmentStatisticalAty extends BaseActivity implements OnServiceTypeChangedListener {

    /**
     * Loaded in onCreate before initChart, which applies it to both axes and the legend; it is
     * still null if used earlier.
     */
    protected Typeface typeface;
    /**
     * These text and label strings are overwritten on every renderStatistics call and are read
     * only within that call.
     */
    String timeText;
    String mileageText;
    String incomeLabel;
    String orderLabel;
    String complaintLabel;
    String servicePointsLabel;
    String mileageLabel;
    String serviceTimeLabel;

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.chart1)
    LineChart chart;
    @Bind(R.id.iv_service_type)
    ImageView ivServiceType;
    @Bind(R.id.tv_day_line)
    TextView tvDayLine;
    @Bind(R.id.ll_day)
    LinearLayout llDay;
    @Bind(R.id.tv_week_line)
    TextView tvWeekLine;
    @Bind(R.id.ll_week)
    LinearLayout llWeek;
    @Bind(R.id.tv_month_line)
    TextView tvMonthLine;
    @Bind(R.id.ll_month)
    LinearLayout llMonth;
    @Bind(R.id.tv_current_date)
    TextView tvCurrentDate;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.tv_amount_water)
    TextView tvAmountWater;
    @Bind(R.id.tv_order_number)
    TextView tvOrderNumber;
    @Bind(R.id.tv_complaint_num)
    TextView tvComplaintNum;
    @Bind(R.id.tv_service)
    TextView tvService;
    @Bind(R.id.tv_mileage)
    TextView tvMileage;
    @Bind(R.id.tv_time)
    TextView tvTime;

    /**
     * 1 selects day, 2 week and 3 month, as set by the ll_day, ll_week and ll_month clicks. It
     * starts at 2 to match the week text that onCreate puts in tvCurrentDate.
     */
    int rangeType = 2;
    /**
     * Sent with every load as the second argument; loadByServiceType replaces it with the chosen
     * service type.
     */
    int filterType = 2;
    /**
     * Last dates parsed by the arrow handlers. If parsing throws, the exception is only printed
     * and the value from the previous click is shifted instead.
     */
    Date tempStart = null;
    Date tempEnd = null;
    /**
     * Written only by the week branch of buildDateLabels; on a parse failure the previous week's
     * values stay.
     */
    Date startDate;
    Date endDate;
    String serviceTypeId;
    /**
     * A new map is built before every load so earlier keys never leak into the next query; only
     * the first load in onCreate passes null.
     */
    ArrayMap<String, Object> queryParams = null;

    /**
     * Assigned in initChart; renderStatistics replaces its formatter and label count on each
     * render.
     */
    XAxis xAxis;

    /**
     * Assigned in initChart; renderStatistics resets its maximum and label count from the order
     * values.
     */
    YAxis rightAxis;


    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected AssessmentStatisticalPresenter createPresenter() {
        return new AssessmentStatisticalPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_assessment_of_statistical;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        // Binding has to come before initChart and the setText call below, because both read bound
        // view fields.
        ButterKnife.bind(this);
        typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        // Registers this activity so a service type chosen from the popup arrives in
        // onServiceTypeChanged.
        setOnServiceTypeChangedListener(this);
        // Defaults to an empty string when nothing is stored; it is only passed on to the service
        // type popup.
        serviceTypeId = (String) SpUtils.getValue(this, "serviceTypeId", "");
        initChart();
        // Offset 0 gives the week text that buildDateLabels later splits on "——". The first load
        // sends week range 2 and filter 2 with null parameters, unlike the later week loads, which
        // send start and end.
        tvCurrentDate.setText(WeekRangePicker.formatWeekRange(0));
        ((AssessmentStatisticalPresenter) mPresenter).loadAssessStatistics(2, 2, null);
    }


    /**
     * Renders one loaded result. The x-axis labels come from the current period text rather than
     * from the data, so tvCurrentDate must already show the period that was queried.
     */
    public void renderStatistics(DriverAssessInfoBean.DataBean asbean) {
        List<String> dateLabels = buildDateLabels(rangeType);
        xAxis.setValueFormatter(new AssessmentStatisticalAty.LabelValueFormatter(dateLabels));
        // Sets about 8 labels for 24 hours, 7 for a week's days and 10 for a month's days. The
        // false flag lets the chart space them approximately.
        if (rangeType == 1) {
            xAxis.setLabelCount(8, false);
        } else if (rangeType == 2) {
            xAxis.setLabelCount(7, false);
        } else if (rangeType == 3) {
            xAxis.setLabelCount(10, false);
        }
        xAxis.setLabelRotationAngle(90);
        //当日／本周／本月*收入（元）
        Double income = asbean.getIncome();
        //当日／本周／本月 订单数（单）
        int order_num = asbean.getOrder_num();
        //当日／本周／本月 投诉次数
        int complain_num = asbean.getComplain_num();
        //当日／本周／本月 服务积分（分钟）
        Double service_points = asbean.getService_points();
        //当日／本周／本月 服务总里程（米）
        int service_mileage = asbean.getService_mileage();
        //当日／本周／本月 服务总时间/秒
        long service_time = asbean.getService_time();

        // Turns meters into text: 1500 becomes StringUtils.formatTwoDecimals(1.5) plus "KM", while
        // 800 stays "800M".
        if (service_mileage >= 1000) {
            mileageText = StringUtils.formatTwoDecimals(service_mileage / 1000.0) + "KM";
        } else {
            mileageText = service_mileage + "M";
        }

        // Turns seconds into text: 5400 becomes formatTwoDecimals(1.5) plus "h", 90 becomes
        // formatTwoDecimals(1.5) plus "m", and 45 stays "45s".
        if (service_time >= 60 * 60) {
            timeText = StringUtils.formatTwoDecimals(service_time / 60.0 / 60) + "h";
        } else if (service_time >= 60 && service_time < 60 * 60) {
            timeText = StringUtils.formatTwoDecimals(service_time / 60.0) + "m";
        } else {
            timeText = service_time + "s";
        }

        //判断当前标签日／周／月
        if (rangeType == 1) {
            incomeLabel = getString(R.string.today_is_water);
            orderLabel = getString(R.string.today_orders);
            complaintLabel = getString(R.string.day_the_complaint);
            servicePointsLabel = getString(R.string.Service_points_of_the_day);
            mileageLabel = getString(R.string.day_the_mileage);
            serviceTimeLabel = getString(R.string.service_hours_of_this_day);
        } else if (rangeType == 2) {
            incomeLabel = getString(R.string.week_the_water);
            orderLabel = getString(R.string.week_orders);
            complaintLabel = getString(R.string.week_the_complaint);
            servicePointsLabel = getString(R.string.Service_points_of_the_week);
            mileageLabel = getString(R.string.week_the_mileage);
            serviceTimeLabel = getString(R.string.service_hours_of_this_week);
        } else if (rangeType == 3) {
            incomeLabel = getString(R.string.month_water);
            orderLabel = getString(R.string.month_orders);
            complaintLabel = getString(R.string.mouth_the_complaint);
            servicePointsLabel = getString(R.string.Service_points_of_the_mouth);
            mileageLabel = getString(R.string.mouth_the_mileage);
            serviceTimeLabel = getString(R.string.service_hours_of_this_mouth);
        }

        // The value and label are joined by a newline. Income and orders pass the label as the
        // span text, with gray_456 and size 12. The other four pass their value text, with
        // app_color and size 15.
        tvAmountWater.setText(SpanUtils.applySpans(this, 3, R.color.gray_456, 12, income
                + "\n" + incomeLabel, new String[]{incomeLabel}));
        tvOrderNumber.setText(SpanUtils.applySpans(this, 3, R.color.gray_456, 12, order_num
                + "\n" + orderLabel, new String[]{orderLabel}));
        tvComplaintNum.setText(SpanUtils.applySpans(this, 3, R.color.app_color, 15, complain_num
                + getString(R.string.ci) + "\n" + complaintLabel, new String[]{complain_num + getString(R.string.ci)}));
        tvService.setText(SpanUtils.applySpans(this, 3, R.color.app_color, 15, service_points
                + getString(R.string.pickerview_minutes) + "\n" + servicePointsLabel, new String[]{service_points
                + getString(R.string.pickerview_minutes)}));
        tvMileage.setText(SpanUtils.applySpans(this, 3, R.color.app_color, 15, mileageText
                + "\n" + mileageLabel, new String[]{mileageText}));
        tvTime.setText(SpanUtils.applySpans(this, 3, R.color.app_color, 15, timeText
                + "\n" + serviceTimeLabel, new String[]{timeText}));

        //收入折线
        ArrayList<Entry> incomeValues = new ArrayList<>();
        // Builds one income point per x-axis label. The server date strings are compared to the
        // labels by exact string equality, so both must use the same format. If a date appears
        // twice, two points land on the same x. Labels with no match get 0, so the line never has
        // gaps.
        for (int i = 0; i < dateLabels.size(); i++) {
            boolean matched = false;
            for (int j = 0; j < asbean.getEveryday_income().size(); j++) {
                if (asbean.getEveryday_income().get(j).getDate().equals(dateLabels.get(i))) {
                    incomeValues.add(new Entry(i, asbean.getEveryday_income().get(j).getValue(), dateLabels.get(i)));
                    matched = true;
                }
            }
            if (matched == false) {
                incomeValues.add(new Entry(i, 0, dateLabels.get(i)));
            }
        }

        //订单
        ArrayList<Entry> orderValues = new ArrayList<>();
        // Builds the order points the same way as the income points, on the same label indexes.
        for (int i = 0; i < dateLabels.size(); i++) {
            boolean matched = false;
            for (int j = 0; j < asbean.getEveryday_order().size(); j++) {
                if (asbean.getEveryday_order().get(j).getDate().equals(dateLabels.get(i))) {
                    orderValues.add(new Entry(i, asbean.getEveryday_order().get(j).getValue(), dateLabels.get(i)));
                    matched = true;
                }
            }
            if (matched == false) {
                orderValues.add(new Entry(i, 0, dateLabels.get(i)));
            }
        }

        // The order axis maximum follows the largest daily order count. For example, a peak of 12
        // sets the maximum to 12 with 12 labels.
        float maxValue = 0;
        for (int i = 0; i < orderValues.size(); i++) {
            if (maxValue < orderValues.get(i).getY()) {
                maxValue = orderValues.get(i).getY();
            }
        }
        // Small peaks are raised to 5, so a peak of 2 still shows a 0 to 5 scale with whole-number
        // steps instead of a squashed one.
        if (maxValue <= 3) {
            maxValue = 5;
        }
        rightAxis.setAxisMaximum(maxValue);
        rightAxis.setLabelCount((int) maxValue, false);
        // Replaces the whole data set; the two notify calls and invalidate make the chart
        // recompute its ranges and redraw.
        chart.setData(buildLineData(incomeValues, orderValues));
        chart.getLineData().notifyDataChanged();
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * 初始化表
     */
    private void initChart() {
        // 是否描述
        chart.getDescription().setEnabled(false);
        //是否触摸
        chart.setTouchEnabled(true);
        //是否拖动
        chart.setDragEnabled(true);
        //是否缩放
        chart.setScaleEnabled(false);
        //X轴是否可以拉伸
        chart.setScaleXEnabled(true);
        //双指缩放
        chart.setPinchZoom(true);
        //图表的背景灰色区域是否绘制
        chart.setDrawGridBackground(false);
        //是否绘制边界
        chart.setDrawBorders(false);
        //动画（2000毫秒）
        chart.animateX(2000);

        //点击事件
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            // Selection is left to the marker view; nothing else reacts to a selected value.
            @Override
            public void onValueSelected(com.github.mikephil.charting.data.Entry e, Highlight h) {
            }

            @Override
            public void onNothingSelected() {

            }
        });
        //手势事件
        chart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent motionEvent, ChartTouchListener.ChartGesture gesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent motionEvent, ChartTouchListener.ChartGesture gesture) {
                // Any gesture other than a single tap, such as a drag or a scale, clears the
                // highlight, so the marker disappears once the user pans.
                if (gesture != ChartTouchListener.ChartGesture.SINGLE_TAP)
                    chart.highlightValues((Highlight[]) null);
            }

            @Override
            public void onChartLongPressed(MotionEvent motionEvent) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent motionEvent) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent motionEvent) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartTranslate(MotionEvent motionEvent, float valueX, float valueY) {

            }

            @Override
            public void onChartScale(MotionEvent motionEvent, float valueX, float valueY) {

            }
        });
        //选中时显示的提示框
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        // set the marker to the chart
        mv.setChartView(chart);
        // The marker needs the chart set on it before it is attached, so it can position itself
        // relative to the chart.
        chart.setMarker(mv);

        // Kept in a field so renderStatistics can swap the label formatter for each range without
        // rebuilding the axis.
        xAxis = chart.getXAxis();
        //设置是否为启用
        xAxis.setGranularityEnabled(true);
        //是否显示红色部分的标示
        xAxis.setDrawAxisLine(false);
        //是否启用 竖格子
        xAxis.setDrawGridLines(true);
        //X轴显示在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //xAXis上的时间
        xAxis.setAvoidFirstLastClipping(true);
        //Y轴时间和表最离左边的距离
        xAxis.setXOffset(10f);
        //设置字体
        xAxis.setTypeface(typeface);
        xAxis.setTextColor(Color.parseColor("#A1A2A3"));
        //时间字体的大小
        xAxis.setTextSize(10f);
        //是否上下浮动
        xAxis.setDrawGridLinesBehindData(false);
        xAxis.setCenterAxisLabels(false);

        //设置左侧y轴
        YAxis leftAxis = chart.getAxisLeft();
        //是否显示y轴
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        // Income is never plotted below zero; the upper bound is left to the chart.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGranularityEnabled(true);
        leftAxis.setTypeface(typeface);
        // 轴标签
        leftAxis.setTextSize(10f);
        //标签颜色
        leftAxis.setTextColor(Color.parseColor("#A1A2A3"));
        //格式
        leftAxis.setValueFormatter(new AssessmentStatisticalAty.YuanValueFormatter());
        // Fixes about 10 income labels; only the right axis count changes per render.
        leftAxis.setLabelCount(10, false);
        leftAxis.setDrawZeroLine(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);

        //设置 右侧y轴
        rightAxis = chart.getAxisRight();
        //是否显示y轴
        rightAxis.setDrawAxisLine(false);
        //是否启用 竖格子
        rightAxis.setDrawGridLines(true);
        // The order axis minimum is fixed here, while its maximum is set in renderStatistics from
        // the data.
        rightAxis.setAxisMinimum(0f);
        //格式
        rightAxis.setValueFormatter(new AssessmentStatisticalAty.CountValueFormatter());

        //自动调整y轴的范围
        rightAxis.setGranularityEnabled(true);
        rightAxis.setTypeface(typeface);

        rightAxis.setTextSize(10f);
        rightAxis.setTextColor(Color.parseColor("#A1A2A3"));
        rightAxis.setDrawZeroLine(false);

        // The legend entries take their text from the data set names in buildLineData, income
        // first, then orders.
        Legend legend = chart.getLegend();

        legend.setForm(Legend.LegendForm.LINE);
        legend.setTypeface(typeface);
        //字体大小
        legend.setTextSize(11f);

        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setWordWrapEnabled(true);

    }

    /**
     * An inner class because it needs the activity's getString to append the currency unit to each
     * income label.
     */
    public class YuanValueFormatter implements IAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return StringUtils.formatTwoDecimals(value) + getString(R.string.rmb_yuan);
        }
    }

    /**
     * The int cast truncates, so 2.7 is shown as 2. Whole-number steps come from the right axis
     * granularity and label count.
     */
    public class CountValueFormatter implements IAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return (int) value + getString(R.string.single);
        }
    }

    /**
     * Maps an x index to the label list passed in on each render.
     */
    public class LabelValueFormatter implements IAxisValueFormatter {

        List<String> labels = new ArrayList<>();

        public LabelValueFormatter(List<String> labels) {
            this.labels = labels;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Uses the index modulo the list size, so the value 8 with 7 week labels wraps to
            // label 1 instead of going past the end of the list.
            int size = (int) value % labels.size();
            return labels.get(size);
        }
    }


    /**
     * Produces the x-axis labels for the range: 1 gives "1" to "24", 2 gives each date of the
     * displayed week, and 3 gives each date of the displayed month. Any other value gives an empty
     * list.
     */
    private List<String> buildDateLabels(int rangeType) {

        List<String> labels = new ArrayList<>();
        if (rangeType == 1) {
            labels.clear();
            // Hour labels are plain numbers, so the server's hourly entries must carry the same
            // strings to match in renderStatistics.
            for (int i = 1; i < 25; i++) {
                labels.add("" + i);
            }
            return labels;
        } else if (rangeType == 2) {
            labels.clear();
            //格式：开始日期——结束日期
            String str = tvCurrentDate.getText().toString();
            // Expects the week text as two yyyy-MM-dd dates joined by "——". Text without the
            // separator makes the [1] index throw.
            String startDay = str.split("——")[0];
            String endDay = str.split("——")[1];
            try {
                startDate = DateUtils.parseDate(startDay, "yyyy-MM-dd");
                endDate = DateUtils.parseDate(endDay, "yyyy-MM-dd");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Week labels are formatted with DateUtils.formatDate, the same form the server dates
            // are compared against.
            List<Date> datesBetween = getDatesBetween(startDate, endDate);
            for (Date date : datesBetween) {
                labels.add(DateUtils.formatDate(date));
            }
            return labels;
        } else if (rangeType == 3) {
            labels.clear();
            String str = tvCurrentDate.getText().toString();
            // Expects year-month text such as that set by DateUtils.formatYearMonth; the month
            // part is parsed as a number, so a leading zero is fine.
            String yearText = str.split("-")[0];
            String monthText = str.split("-")[1];
            int year = Integer.valueOf(yearText);
            int month = Integer.valueOf(monthText);
            labels.addAll(getMonthDateLabels(year, month));
            return labels;
        }
        return labels;
    }

    /**
     * 把两个日期之间的所有日期都放到list中去
     */
    public static List<Date> getDatesBetween(Date startDate, Date endDate) {
        // Returns every day from startDate up to endDate, each with the time of day of startDate.
        // When both are at midnight six days apart, the result is 7 dates. When endDate is not
        // after startDate, only startDate is returned.
        List<Date> result = new ArrayList<Date>();  //结果list
        result.add(startDate);  //先把开始日期放进去
        Calendar tempStart = Calendar.getInstance();  //临时变量（存开始日期）
        tempStart.setTime(startDate);
        Calendar tempEnd = Calendar.getInstance();  //临时变量（用来做判断）
        tempEnd.setTime(endDate);  //结束日期
        // Keeps adding a day while the end is strictly later. An end a few hours after the last
        // whole day would add one extra date, so both inputs are expected to come from date-only
        // parsing.
        while (endDate.after(tempStart.getTime())) {
            tempStart.add(Calendar.DAY_OF_MONTH, 1);  //日期按天加1
            result.add(tempStart.getTime());
        }
        return result;
    }

    /**
     * 根据年和月，获取该月的每一天日期
     */
    public static List<String> getMonthDateLabels(int year, int month) {
        // Builds "year-month-day" strings, with the month and day padded to two digits, for every
        // day of the given month.
        List<String> labels = new ArrayList<>();
        String label = null;
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Calendar months are zero-based, hence month - 1. Calendar is lenient by default, so
        // month 13 rolls into January of the next year. The year and month are therefore read back
        // from the calendar rather than taken from the arguments.
        calendar.set(year, month - 1, 1);
        int calendarYear = calendar.get(Calendar.YEAR);
        int calendarMonth = calendar.get(Calendar.MONTH) + 1;
        // The month length comes from the calendar itself, so month 2 yields 28 or 29 labels
        // depending on the year.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= days; i++) {
            // The four checks pick the zero padding: month 3 and day 5 give "-03-05" after the
            // year, and month 11 and day 20 give "-11-20".
            if (calendarMonth < 10 && i < 10) {
                label = calendarYear + "-0" + calendarMonth + "-0" + i;
            }
            if (calendarMonth < 10 && i >= 10) {
                label = calendarYear + "-0" + calendarMonth + "-" + i;
            }
            if (calendarMonth >= 10 && i < 10) {
                label = calendarYear + "-" + calendarMonth + "-0" + i;
            }
            if (calendarMonth >= 10 && i >= 10) {
                label = calendarYear + "-" + calendarMonth + "-" + i;
            }
            labels.add(label);
        }
        return labels;
    }

    @OnClick({R.id.iv_back, R.id.iv_service_type, R.id.ll_day, R.id.ll_week,
            R.id.ll_month, R.id.iv_left, R.id.iv_right})
    public void onClick(View view) {
        // Every tab and arrow branch ends by sending rangeType, the stored filterType and a fresh
        // queryParams map to the presenter. This is why changing the range keeps the chosen
        // service type.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_service_type:
                // Opens the service type popup with the stored id; the chosen type comes back
                // through onServiceTypeChanged.
                showServiceTypePopup(serviceTypeId, 20);
                break;
            case R.id.ll_day:
                // Only the selected tab's underline is visible; INVISIBLE keeps the other
                // underlines' space so the tabs do not shift.
                tvDayLine.setVisibility(View.VISIBLE);
                tvWeekLine.setVisibility(View.INVISIBLE);
                tvMonthLine.setVisibility(View.INVISIBLE);
                tvCurrentDate.setText(DateUtils.formatDate(new Date()));

                rangeType = 1;
                queryParams = new ArrayMap<>();
                // A day query sends just the formatted date as start, with no end.
                queryParams.put("start", DateUtils.formatDate(new Date()));
                ((AssessmentStatisticalPresenter) mPresenter).loadAssessStatistics(rangeType, filterType, queryParams);
                break;

            case R.id.ll_week: {
                tvWeekLine.setVisibility(View.VISIBLE);
                tvDayLine.setVisibility(View.INVISIBLE);
                tvMonthLine.setVisibility(View.INVISIBLE);
                tvCurrentDate.setText(WeekRangePicker.formatWeekRange(0));

                rangeType = 2;

                // The start and end are read back from the text just set, so the query always
                // matches what buildDateLabels will later split.
                String weekText = tvCurrentDate.getText().toString();
                String weekStart = weekText.split("——")[0];
                String weekEnd = weekText.split("——")[1];
                queryParams = new ArrayMap<>();
                // The time suffixes widen the dates to cover the first and last day completely.
                queryParams.put("start", weekStart + " 00:00:00");
                queryParams.put("end", weekEnd + " 23:59:59");
                ((AssessmentStatisticalPresenter) mPresenter).loadAssessStatistics(rangeType, filterType, queryParams);
                break;
            }
            case R.id.ll_month:
                tvMonthLine.setVisibility(View.VISIBLE);
                tvWeekLine.setVisibility(View.INVISIBLE);
                tvDayLine.setVisibility(View.INVISIBLE);

                tvCurrentDate.setText(DateUtils.formatYearMonth(new Date()));

                rangeType = 3;

                queryParams = new ArrayMap<>();
                // A month query sends only the year-month text as start.
                queryParams.put("start", DateUtils.formatYearMonth(new Date()));
                ((AssessmentStatisticalPresenter) mPresenter).loadAssessStatistics(rangeType, filterType, queryParams);
                break;
            //上一时间
            case R.id.iv_left:
                // The left arrow goes back one period with no lower limit. Each branch parses the
                // current text, writes the shifted period back and then queries it.
                if (rangeType == 1) {
                    //当前日期减一天 返回
                    try {
                        // On a ParseException, tempStart keeps its previous value, so the shift
                        // starts from the date of the last successful parse.
                        tempStart = DateUtils.parseDate(tvCurrentDate.getText().toString(), "yyyy-MM-dd");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    tvCurrentDate.setText(DateUtils.formatDate(
                            DateUtils.shiftDate(tempStart, rangeType, 1)));
                    queryParams = new ArrayMap<>();
                    queryParams.put("start", tvCurrentDate.getText().toString());
                    ((AssessmentStatisticalPresenter) mPresenter).loadAssessStatistics(rangeType, filterType, queryParams);
                } else if (rangeType == 3) {
                    //上一月
                    try {
                        tempStart = DateUtils.parseDate(tvCurrentDate.getText().toString(), "yyyy-MM");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    tvCurrentDate.setText(DateUtils.formatYearMonth(
                            DateUtils.shiftDate(tempStart, 2, 1)));
                    queryParams = new ArrayMap<>();
                    queryParams.put("start", tvCurrentDate.getText().toString());
                    ((AssessmentStatisticalPresenter) mPresenter).loadAssessStatistics(rangeType, filterType, queryParams);
                } else if (rangeType == 2) {
                    //上一周
                    String str = tvCurrentDate.getText().toString();
                    String startDay = str.split("——")[0];
                    String endDay = str.split("——")[1];
                    try {
                        tempStart = DateUtils.parseDate(startDay, "yyyy-MM-dd");
                        tempEnd = DateUtils.parseDate(endDay, "yyyy-MM-dd");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The start and end are shifted separately, with the same arguments, and then
                    // joined again with "——" so the week text keeps its format.
                    tvCurrentDate.setText(DateUtils.formatDate(DateUtils
                            .shiftDate(tempStart, 1, 3)) + "——" + DateUtils
                            .formatDate(DateUtils.shiftDate(tempEnd, 1, 3)));

                    String weekText = tvCurrentDate.getText().toString();
                    String weekStart = weekText.split("——")[0];
                    String weekEnd = weekText.split("——")[1];
                    queryParams = new ArrayMap<>();
                    queryParams.put("start", weekStart + " 00:00:00");
                    queryParams.put("end", weekEnd + " 23:59:59");
                    ((AssessmentStatisticalPresenter) mPresenter).loadAssessStatistics(rangeType, filterType, queryParams);
                }
                break;
            //下一时间
            case R.id.iv_right:
                if (rangeType == 1) {
                    // The right arrow for a day does nothing while the text already shows today,
                    // so the user cannot move past the current day.
                    if (!DateUtils.formatDate(new Date()).equals(tvCurrentDate.getText().toString())) {
                        try {
                            tempStart = DateUtils.parseDate(tvCurrentDate.getText().toString(),
                                    "yyyy-MM-dd");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        tvCurrentDate.setText(DateUtils.formatDate(DateUtils.shiftDate(tempStart, rangeType, 2)) + "");

                        queryParams = new ArrayMap<>();
                        queryParams.put("start", tvCurrentDate.getText().toString());
                        ((AssessmentStatisticalPresenter) mPresenter).loadAssessStatistics(rangeType, filterType, queryParams);
                    }
                } else if (rangeType == 3) {
                    try {
                        tempStart = DateUtils.parseDate(tvCurrentDate.getText().toString(), "yyyy-MM");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The month is parsed before the check, but only shifted and queried when the
                    // text is not the current month.
                    if (!tvCurrentDate.getText().toString().equals(DateUtils.formatYearMonth(new Date()))) {
                        tvCurrentDate.setText(DateUtils.formatYearMonth(DateUtils
                                .shiftDate(tempStart, 2, 2)) + "");

                        queryParams = new ArrayMap<>();
                        queryParams.put("start", tvCurrentDate.getText().toString());
                        ((AssessmentStatisticalPresenter) mPresenter).loadAssessStatistics(rangeType, filterType, queryParams);
                    }
                } else if (rangeType == 2) {
                    String str = tvCurrentDate.getText().toString();
                    String startDay = str.split("——")[0];
                    String endDay = str.split("——")[1];
                    try {
                        tempStart = DateUtils.parseDate(startDay, "yyyy-MM-dd");
                        tempEnd = DateUtils.parseDate(endDay, "yyyy-MM-dd");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The forward step is skipped while the current instant lies between the
                    // parsed start and the end of the shown week's last day.
                    if (tempStart.getTime() < System.currentTimeMillis() && DateUtils.shiftDate(tempEnd, 1, 2).getTime() > System.currentTimeMillis()) {
                    } else {
                        // Runs only when the displayed week does not contain the current moment,
                        // per the check above. It shifts both ends the same way and rebuilds the
                        // text and query like the left arrow.
                        tvCurrentDate.setText(DateUtils.formatDate(DateUtils
                                .shiftDate(tempStart, 1, 4)) + "——" + DateUtils
                                .formatDate(DateUtils.shiftDate(tempEnd, 1, 4)));

                        String weekText = tvCurrentDate.getText().toString();
                        String weekStart = weekText.split("——")[0];
                        String weekEnd = weekText.split("——")[1];

                        queryParams = new ArrayMap<>();
                        queryParams.put("start", weekStart + " 00:00:00");
                        queryParams.put("end", weekEnd + " 23:59:59");
                        ((AssessmentStatisticalPresenter) mPresenter).loadAssessStatistics(rangeType, filterType, queryParams);

                    }
                }
                break;
        }
    }


    @Override
    public void onServiceTypeChanged(int serviceTypeId) {
        // Called through the listener registered in onCreate; the int id replaces filterType for
        // this and later loads.
        loadByServiceType(serviceTypeId);
    }


    /**
     * 设置数据
     */

    private LineData buildLineData(ArrayList<Entry> incomeValues, ArrayList<Entry> orderValues) {

        // Resets any horizontal zoom or pan, so the new labels start fully in view.
        chart.fitScreen();

        // create a dataset and give it a type
        LineDataSet incomeDataSet = new LineDataSet(incomeValues,
                getString(R.string.current_account));
        incomeDataSet.setLineWidth(2.5f);
        incomeDataSet.setCircleRadius(2.5f);
        incomeDataSet.setColor(Color.parseColor("#FFBE10"));
        incomeDataSet.setCircleColor(Color.parseColor("#FFBE10"));
        incomeDataSet.setFillColor(Color.parseColor("#FFBE10"));
        incomeDataSet.setDrawValues(false);
        incomeDataSet.setDrawFilled(true);// 有阴影
        // A highlight color of 0 is fully transparent, so a selected point shows only the marker
        // view and no crosshair lines.
        incomeDataSet.setHighLightColor(0);
        // Income is drawn against the left axis with the yuan formatter, and orders against the
        // right axis, whose maximum renderStatistics sets.
        incomeDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        LineDataSet orderDataSet = new LineDataSet(orderValues, getString(R.string.order));
        orderDataSet.setLineWidth(2.5f);
        orderDataSet.setCircleRadius(2.5f);
        orderDataSet.setColor(Color.parseColor("#10DAFF"));
        orderDataSet.setCircleColor(Color.parseColor("#10DAFF"));
        orderDataSet.setFillColor(Color.parseColor("#10DAFF"));
        orderDataSet.setDrawValues(false);
        orderDataSet.setDrawFilled(true);// 有阴影
        orderDataSet.setHighLightColor(0);
        //设置使用右侧轴显示
        orderDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

        // create a data object with the datasets
        LineData data = new LineData(incomeDataSet, orderDataSet);
        //设置显示形式
        data.setValueTextColor(Color.RED);
        // Values are not drawn on either data set, so this text style only applies if value
        // drawing is turned on.
        data.setValueTextSize(9f);
        return data;
    }


    /**
     * Stores the chosen id in filterType and sends it, so later tab and arrow loads send it
     * too.
     */
    private void loadByServiceType(int mServiceTypeId) {
        // Stored before the query so later tab and arrow loads keep the chosen type.
        filterType = mServiceTypeId;
        // Day and month queries send the displayed text unchanged as start, the same form the tab
        // and arrow handlers send.
        if (rangeType == 1 || rangeType == 3) {
            queryParams = new ArrayMap<>();
            queryParams.put("start", tvCurrentDate.getText().toString());
            ((AssessmentStatisticalPresenter) mPresenter).loadAssessStatistics(rangeType, mServiceTypeId, queryParams);
        } else if (rangeType == 2) {
            // A week query is rebuilt from the "——" text with full-day time suffixes, like the
            // week tab does.
            String weekText = tvCurrentDate.getText().toString();
            String weekStart = weekText.split("——")[0];
            String weekEnd = weekText.split("——")[1];
            queryParams = new ArrayMap<>();
            queryParams.put("start", weekStart + " 00:00:00");
            queryParams.put("end", weekEnd + " 23:59:59");
            ((AssessmentStatisticalPresenter) mPresenter).loadAssessStatistics(rangeType, mServiceTypeId, queryParams);
        }

    }

}
