/*
 * Shows an average passenger rating and order count for a day, week or month, and draws ratings
 * and orders per x-axis label as two lines on a LineChart. The text of tvCurrentDate is the shared
 * state. Tab and arrow clicks write a new period into it, request building reads it back for the
 * start and end parameters sent to EvaluationPassengerPresenter, and buildDateLabels parses it
 * again when showEvaluation receives a DataBean. dateType picks the branch in each of these steps.
 * initChart must run before showEvaluation, which reconfigures the xAxis and rightAxis stored
 * there.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.presenter.EvaluationPassengerPresenter;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.listener.OnServiceTypeChangedListener;
import cn.seldenor.ezcx.client.apublic.model.entity.DriverEvaluationPassengersBean;
import cn.seldenor.ezcx.client.apublic.utils.DateUtils;
import cn.seldenor.ezcx.client.apublic.utils.MyMarkerView;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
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

/**
 * Registers itself in onCreate through setOnServiceTypeChangedListener, and onServiceTypeChanged
 * turns the received int into a new request for the period currently shown.
 */
public class EvaluationPassengerAty extends BaseActivity implements OnServiceTypeChangedListener {


    @Bind(R.id.iv_back)
    ImageView ivBack;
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
    @Bind(R.id.rl_date)
    RelativeLayout rlDate;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.tv_amount_water)
    TextView tvAmountWater;
    @Bind(R.id.tv_order_number)
    TextView tvOrderNumber;
    @Bind(R.id.evaluation_chart)
    LineChart evaluationChart;
    /**
     * Loaded from the assets in onCreate before initChart, which applies it to the x axis, both y
     * axes and the legend.
     */
    protected Typeface typeface;
    /**
     * Kept as a field because showEvaluation resets its maximum and label count for each response;
     * the left axis is set up once and not stored.
     */
    YAxis rightAxis;
    /**
     * Read from SpUtils with "" as the fallback and passed unchanged to showServiceTypePopup.
     */
    String serviceTypeId;
    /**
     * Starts at 2 to match the week range onCreate writes to tvCurrentDate and the week request it
     * sends.
     */
    int dateType = 2;// 1 日, 2 周, 3 月
    /**
     * Set by the arrow handlers from the parsed label. When parsing throws, the catch only prints
     * the trace, so the value from the previous parse (null before any) is what gets shifted.
     */
    Date selectedDate = null;
    Date selectedEndDate = null;
    /**
     * A new map is built for every request, so a week's "end" key never carries over into a day or
     * month request.
     */
    ArrayMap<String, Object> requestParams = null;
    /**
     * Tab and arrow clicks send this page value. Requests arriving through onServiceTypeChanged store
     * the page they are given here, so later tab and arrow loads send it too.
     */
    int requestPage = 2;
    /**
     * Stored by initChart; showEvaluation gives it a new formatter over the fresh labels on each
     * call.
     */
    XAxis xAxis;
    /**
     * Written only by the week branch of buildDateLabels; if the label fails to parse, the values
     * from the last successful parse are used.
     */
    Date startDate;
    Date endDate;
    /**
     * Chosen in showEvaluation from dateType; a dateType outside 1 to 3 would leave the previous
     * labels in place.
     */
    String scoreLabel;
    String orderLabel;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Protected so a subclass can supply the presenter. Every request casts mPresenter to
     * EvaluationPassengerPresenter, so a replacement must be that type or a subclass of it.
     */
    protected EvaluationPassengerPresenter createPresenter() {
        return new EvaluationPassengerPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_evaluation_of_the_passengers;
    }

    /**
     * Builds the x labels for the current period and fills both series with one entry per label,
     * using zero where the response has no matching date. It then sizes the right axis to the
     * largest order count and redraws. Matching uses exact string equality between each response
     * date and the label text, so response dates must follow the label format: "1" to "24" for a
     * day, yyyy-MM-dd for a week or month.
     */
    public void showEvaluation(DriverEvaluationPassengersBean.DataBean dataBean) {
        /**
         * X轴的数据
         */
        List<String> xTitle = buildDateLabels(dateType);
        xAxis.setValueFormatter(new LabelValueFormatter(xTitle));
        //设置X轴显示的标题个数
        xAxis.setLabelCount(7, true);
        xAxis.setLabelRotationAngle(90f);
        // avgRank is a boxed Double, so a null from the bean prints as "null" in the concatenation
        // below rather than throwing.
        Double avgRank = dataBean.getAvg_rank();
        int order_num = dataBean.getOrder_num();
        //预载总分和订单标签
        if (dateType == 1) {
            scoreLabel = getString(R.string.today_score);
            orderLabel = getString(R.string.today_orders);
        } else if (dateType == 2) {
            scoreLabel = getString(R.string.week_score);
            orderLabel = getString(R.string.week_orders);
        } else if (dateType == 3) {
            scoreLabel = getString(R.string.month_score);
            orderLabel = getString(R.string.month_orders);
        }
        // Each text is the number, a line break, then the period label; the label alone is also
        // passed in the array given to SpanUtils.applySpans.
        tvAmountWater.setText(SpanUtils.applySpans(EvaluationPassengerAty.this, 3, R.color.gray_456, 12, avgRank + "\n" + scoreLabel, new String[]{scoreLabel}));
        tvOrderNumber.setText(SpanUtils.applySpans(EvaluationPassengerAty.this, 3, R.color.gray_456, 12, order_num + "\n" + orderLabel, new String[]{orderLabel}));

        // 每天的评分，没有数据的日期补0
        ArrayList<Entry> evaluationValues = new ArrayList<>();
        // For each label position i, every response entry whose date equals that label is added at
        // x = i, and if none match a zero entry is added. Example for a week with a rating only on
        // the third date: (0,0), (1,0), (2,v), (3,0) through (6,0). Two entries with the same date
        // would both land at the same x.
        for (int i = 0; i < xTitle.size(); i++) {
            boolean flag = false;
            for (int j = 0; j < dataBean.getEveryday_rank().size(); j++) {
                if (dataBean.getEveryday_rank().get(j).getDate().equals(xTitle.get(i))) {
                    evaluationValues.add(new Entry(i, dataBean.getEveryday_rank().get(j).getValue(), xTitle.get(i)));
                    flag = true;
                }
            }
            if (!flag) {
                evaluationValues.add(new Entry(i, 0, xTitle.get(i)));
            }
        }
        // 每天的订单数，没有数据的日期补0
        ArrayList<Entry> orderValues = new ArrayList<>();
        // Same matching against everyday_order, so both lines have one point per label and share x
        // positions.
        for (int i = 0; i < xTitle.size(); i++) {
            boolean flag = false;
            for (int j = 0; j < dataBean.getEveryday_order().size(); j++) {
                if (dataBean.getEveryday_order().get(j).getDate().equals(xTitle.get(i))) {
                    orderValues.add(new Entry(i, dataBean.getEveryday_order().get(j).getValue(), xTitle.get(i)));
                    flag = true;
                }
            }
            if (!flag) {
                orderValues.add(new Entry(i, 0, xTitle.get(i)));
            }
        }
        //获取订单数据的最大值，给数据轴赋值
        float maxValue = 0;
        // Example: daily orders 0, 2, 1 give a maximum of 2, which the next step raises to 3, so
        // the right axis spans 0 to 3; a day with 12 orders would give 0 to 12.
        for (int i = 0; i < orderValues.size(); i++) {
            if (maxValue < orderValues.get(i).getY()) {
                maxValue = orderValues.get(i).getY();
            }
        }
        //如果最大值不大于3，最大值为3
        if (maxValue <= 3) {
            maxValue = 3;
        }
        rightAxis.setAxisMaximum(maxValue);
        //设置右轴标签的个数
        rightAxis.setLabelCount((int) maxValue, false);
        // buildChartData calls fitScreen first, so any zoom left from the previous period is reset
        // before the new data is set.
        evaluationChart.setData(buildChartData(evaluationValues, orderValues));
        // The line data, then the chart, are told their contents changed so axis ranges are
        // recomputed before invalidate redraws.
        evaluationChart.getLineData().notifyDataChanged();
        evaluationChart.notifyDataSetChanged();
        evaluationChart.invalidate();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        // Binding must come before initChart and the tvCurrentDate write below, both of which use
        // the bound views.
        ButterKnife.bind(this);
        typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        setOnServiceTypeChangedListener(this);
        serviceTypeId = (String)SpUtils.getValue(this, "serviceTypeId", "");
        initChart();

        // The week label must be written before the first response arrives, since showEvaluation
        // splits this text on "——" to build the x axis. The request that follows asks for dateType
        // 2 and page 2 with no parameters.
        tvCurrentDate.setText(WeekRangePicker.formatWeekRange(0));
        ((EvaluationPassengerPresenter) mPresenter).submitEvaluation(2, 2, null);
    }


    /**
     * Sets up the chart once: touch handling, marker, axes and legend. The right axis starts at 0
     * to 30 until the first showEvaluation rescales it.
     */
    private void initChart() {
        evaluationChart.getDescription().setEnabled(false);
        // 设置是否可以触摸
        evaluationChart.setTouchEnabled(true);
        // 是否可以拖拽
        evaluationChart.setDragEnabled(true);
        // 是否有缩放
        evaluationChart.setScaleEnabled(false);
        //X轴可缩放
        evaluationChart.setScaleXEnabled(true);
        // if disabled, scaling can be done on x- and y-axis separately
        evaluationChart.setPinchZoom(true);
        // 不绘制网格背景
        evaluationChart.setDrawGridBackground(false);
        //不显示边框
        evaluationChart.setDrawBorders(false);
        evaluationChart.animateX(2000);

        // Both callbacks are empty, so selecting or clearing a value triggers nothing in this
        // activity.
        evaluationChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {

            }

            @Override
            public void onNothingSelected() {

            }
        });
        evaluationChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // 非单击手势时取消高亮
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
                    // Clearing the highlight also hides the marker view, which the chart draws
                    // only for highlighted values; the cast gives null the Highlight[] type for
                    // the call.
                    evaluationChart.highlightValues((Highlight[]) null);
                }
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }
        });
        // 图表的标记视图
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mv.setChartView(evaluationChart);
        evaluationChart.setMarker(mv); // Set the marker to the chart

        //获得X轴
        xAxis = evaluationChart.getXAxis();
        xAxis.setGranularityEnabled(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴的位置
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setXOffset(10f);
        xAxis.setTypeface(typeface);//设置X轴文字样式
        xAxis.setTextColor(Color.parseColor("#A1A2A3"));
        xAxis.setTextSize(10f);
        xAxis.setYOffset(10f);
        xAxis.setDrawGridLinesBehindData(false);
        xAxis.setCenterAxisLabels(false);

        //获取左侧坐标轴（评分）
        YAxis leftAxis = evaluationChart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        // Both y axes start at 0, so the zero entries filled in for dates without data sit on the
        // baseline.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGranularityEnabled(true);
        leftAxis.setTypeface(typeface);//设置Y轴文字样式
        leftAxis.setTextSize(10f);
        leftAxis.setYOffset(-9f);
        leftAxis.setTextColor(Color.parseColor("#A1A2A3"));
        // MinuteValueFormatter shows anything above 5 as 5, so headroom the chart adds above a top
        // rating does not print larger scores.
        leftAxis.setValueFormatter(new MinuteValueFormatter());
        leftAxis.setLabelCount(5, false);
        leftAxis.setDrawZeroLine(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);

        //获取右侧坐标轴（订单）
        rightAxis = evaluationChart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(true);
        rightAxis.setGridColor(Color.parseColor("#f5f5f5"));
        // Placeholder range for the first draw; showEvaluation overwrites the maximum with the
        // largest order count, at least 3.
        rightAxis.setAxisMaximum(30f);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setValueFormatter(new OrderValueFormatter());
        rightAxis.setGranularityEnabled(true);
        rightAxis.setTypeface(typeface);//设置Y轴文字样式
        rightAxis.setTextSize(10f);
        rightAxis.setYOffset(-9f);
        rightAxis.setTextColor(Color.parseColor("#A1A2A3"));
        rightAxis.setDrawZeroLine(false);

        //设置图例显示
        Legend legend = evaluationChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);//设置图例形状（方形，点，线）
        legend.setTypeface(typeface);
        legend.setTextSize(11f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);//设置图例垂直方向的位置
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);//设置图例水平放置方向
        legend.setWordWrapEnabled(true);

    }


    // 根据日/周/月生成X轴的标签
    private List<String> buildDateLabels(int type) {
        List<String> xTitle = new ArrayList<>();
        if (type == 1) {
            xTitle.clear();
            for (int i = 1; i < 25; i++) {
                xTitle.add(i + "");
            }
        } else if (type == 2) {
            xTitle.clear();
            String dateText = tvCurrentDate.getText().toString(); //yyyy-MM-dd——yyyy-MM-dd
            // The week label must contain "——"; without it, index 1 of the split does not exist
            // and an ArrayIndexOutOfBoundsException is thrown.
            String startText = dateText.split("——")[0];
            String endText = dateText.split("——")[1];
            try {
                startDate = DateUtils.parseDate(startText, "yyyy-MM-dd");
                endDate = DateUtils.parseDate(endText, "yyyy-MM-dd");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Both ends are included, so a seven-day range parsed at midnight yields seven labels.
            List<Date> datesBetween = getDatesBetween(startDate, endDate);//获取一周时间
            for (Date d : datesBetween) {
                xTitle.add(DateUtils.formatDate(d));//yyyy-MM-dd
            }
        } else if (type == 3) {
            xTitle.clear();
            String dateText = tvCurrentDate.getText().toString(); //yyyy-MM
            // The month label is yyyy-MM; Integer.valueOf drops a leading zero, so "03" becomes 3
            // before getMonthDays pads it back.
            String currentYear = dateText.split("-")[0];
            String currentMonth = dateText.split("-")[1];
            List<String> monthDays = getMonthDays(Integer.valueOf(currentYear), Integer.valueOf(currentMonth));
            xTitle.addAll(monthDays);
        }
        return xTitle;
    }

    /**
     * 从开始日期起按天列出，直到结束日期
     *
     * @return List<Date>
     */
    public static List<Date> getDatesBetween(Date start, Date end) {
        List<Date> dateList = new ArrayList<Date>();
        dateList.add(start);
        Calendar day = Calendar.getInstance();
        day.setTime(start);// 设置日期起始时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(end);

        while (end.after(day.getTime())) {
            // 判断是否到结束日期
            day.add(Calendar.DATE, 1);// 进行当前日期加1
            dateList.add(day.getTime());
        }
        return dateList;
    }

    /*
    * 获取某年某月的所有日期
     * january=1
    * */
    public static List<String> getMonthDays(int year, int month) {
        List<String> days = new ArrayList<String>();
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.set(year, month - 1, 1);
        int startYear = cal.get(Calendar.YEAR);
        int startMonth = cal.get(Calendar.MONTH) + 1;
        // getActualMaximum gives the real length of the set month, so month 2 of a leap year
        // yields 29 strings.
        int count = cal.getActualMaximum(Calendar.DATE);
        for (int i = 1; i <= count; i++) {
            String date = null;
            // The four branches zero-pad month and day to two digits, so month 3 day 7 gives
            // "-03-07" after the year, matching the yyyy-MM-dd form used for week labels.
            if (startMonth < 10 && i < 10) {
                date = String.valueOf(startYear) + "-0" + String.valueOf(startMonth) + "-0" + String.valueOf(i);
            }
            if (startMonth < 10 && i >= 10) {
                date = String.valueOf(startYear) + "-0" + String.valueOf(startMonth) + "-" + String.valueOf(i);
            }
            if (startMonth >= 10 && i < 10) {
                date = String.valueOf(startYear) + "-" + String.valueOf(startMonth) + "-0" + String.valueOf(i);
            }
            if (startMonth >= 10 && i >= 10) {
                date = String.valueOf(startYear) + "-" + String.valueOf(startMonth) + "-" + String.valueOf(i);
            }
            days.add(date);
        }
        return days;
    }

    /**
     * The tab cases reset the period to the current day, week or month; the arrow cases step from
     * the shown period. Each request is built from the label just written, so display and request
     * agree, and it carries whatever page requestPage holds.
     */
    @OnClick({R.id.iv_back, R.id.iv_service_type, R.id.ll_day, R.id.ll_week, R.id.ll_month, R.id.iv_left, R.id.iv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_service_type:
                showServiceTypePopup(serviceTypeId, 20);
                break;
            case R.id.ll_day:
                tvDayLine.setVisibility(View.VISIBLE);
                tvWeekLine.setVisibility(View.INVISIBLE);
                tvMonthLine.setVisibility(View.INVISIBLE);
                tvCurrentDate.setText(DateUtils.formatDate(new Date()));
                dateType = 1;
                requestParams = new ArrayMap<>();
                // A day request sends the date alone as "start", with no time range, unlike the
                // week case.
                requestParams.put("start", DateUtils.formatDate(new Date()));
                ((EvaluationPassengerPresenter) mPresenter).submitEvaluation(dateType, requestPage,requestParams);
                break;
            case R.id.ll_week:
                tvWeekLine.setVisibility(View.VISIBLE);
                tvDayLine.setVisibility(View.INVISIBLE);
                tvMonthLine.setVisibility(View.INVISIBLE);
                tvCurrentDate.setText(WeekRangePicker.formatWeekRange(0));
                dateType = 2;
                String dateText = tvCurrentDate.getText().toString(); //yyyy-MM-dd——yyyy-MM-dd
                // The week request widens the shown dates to whole days, from 00:00:00 on the
                // first day to 23:59:59 on the last.
                String startText = dateText.split("——")[0] + " 00:00:00";
                String endText = dateText.split("——")[1] + " 23:59:59";
                requestParams = new ArrayMap<>();
                requestParams.put("start", startText);
                requestParams.put("end", endText);//yyyy-MM-dd HH:mm:ss
                ((EvaluationPassengerPresenter) mPresenter).submitEvaluation(dateType, requestPage, requestParams);
                break;
            case R.id.ll_month:
                tvMonthLine.setVisibility(View.VISIBLE);
                tvWeekLine.setVisibility(View.INVISIBLE);
                tvDayLine.setVisibility(View.INVISIBLE);
                tvCurrentDate.setText(DateUtils.formatYearMonth(new Date()));
                dateType = 3;
                requestParams = new ArrayMap<>();
                // A month request sends only the yyyy-MM text as "start".
                requestParams.put("start", DateUtils.formatYearMonth(new Date()));//yyyy-MM
                ((EvaluationPassengerPresenter) mPresenter).submitEvaluation(dateType, requestPage, requestParams);
                break;
            case R.id.iv_left:
                // Each branch parses the label back into a Date, shifts it with
                // DateUtils.shiftDate, writes the formatted result, and builds the request from
                // that new label. Unlike iv_right, stepping back has no stopping check.
                if (dateType == 1) {
                    try {
                        selectedDate = DateUtils.parseDate(tvCurrentDate.getText().toString(), "yyyy-MM-dd");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    tvCurrentDate.setText(DateUtils.formatDate(DateUtils.shiftDate(selectedDate, dateType, 1)));
                    requestParams = new ArrayMap<>();
                    requestParams.put("start", tvCurrentDate.getText().toString());//yyyy-MM-dd
                    ((EvaluationPassengerPresenter) mPresenter).submitEvaluation(dateType, requestPage, requestParams);
                } else if (dateType == 3) {
                    try {
                        selectedDate = DateUtils.parseDate(tvCurrentDate.getText().toString(), "yyyy-MM");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    tvCurrentDate.setText(DateUtils.formatYearMonth(DateUtils.shiftDate(selectedDate, 2, 1)));
                    requestParams = new ArrayMap<>();
                    requestParams.put("start", tvCurrentDate.getText().toString());//yyyy-MM
                    ((EvaluationPassengerPresenter) mPresenter).submitEvaluation(dateType, requestPage, requestParams);
                } else if (dateType == 2) {
                    // Start and end are shifted separately and rejoined with "——", so
                    // buildDateLabels and the next click can split the label again.
                    String shownWeek = tvCurrentDate.getText().toString();
                    String shownStart = shownWeek.split("——")[0];
                    String shownEnd = shownWeek.split("——")[1];
                    try {
                        selectedDate = DateUtils.parseDate(shownStart, "yyyy-MM-dd");
                        selectedEndDate = DateUtils.parseDate(shownEnd, "yyyy-MM-dd");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    tvCurrentDate.setText(DateUtils.formatDate(DateUtils.shiftDate(selectedDate, 1, 3)) + "——" + DateUtils.formatDate(DateUtils.shiftDate(selectedEndDate, 1, 3)));
                    String previousWeek = tvCurrentDate.getText().toString();
                    String requestStart = previousWeek.split("——")[0] + " 00:00:00";
                    String requestEnd = previousWeek.split("——")[1] + " 23:59:59";
                    requestParams = new ArrayMap<>();
                    requestParams.put("start", requestStart);
                    requestParams.put("end", requestEnd);//yyyy-MM-dd HH:mm:ss
                    ((EvaluationPassengerPresenter) mPresenter).submitEvaluation(dateType, requestPage, requestParams);
                }
                break;
            case R.id.iv_right:
                // Forward stepping stops at the current period: the day and month branches compare
                // label text with the formatted current date or month, and the week branch
                // compares timestamps.
                if (dateType == 1) {
                    // The comparison is on text, so formatDate must produce the same form as the
                    // label; from a past day each click moves one step until the label equals
                    // today.
                    if (DateUtils.formatDate(new Date()).equals(tvCurrentDate.getText().toString())) {
                        break;
                    } else {
                        try {
                            selectedDate = DateUtils.parseDate(tvCurrentDate.getText().toString(), "yyyy-MM-dd");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        tvCurrentDate.setText(DateUtils.formatDate(DateUtils.shiftDate(selectedDate, dateType, 2))+"");
                        requestParams = new ArrayMap<>();
                        requestParams.put("start", tvCurrentDate.getText().toString());//yyyy-MM-dd
                        ((EvaluationPassengerPresenter) mPresenter).submitEvaluation(dateType, requestPage, requestParams);
                    }
                } else if (dateType == 3) {
                    // Parsing happens before the check, so selectedDate is updated even when the
                    // click then stops at the current month.
                    try {
                        selectedDate = DateUtils.parseDate(tvCurrentDate.getText().toString(), "yyyy-MM");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (tvCurrentDate.getText().toString().equals(DateUtils.formatYearMonth(new Date()))) {
                        break;
                    } else {
                        tvCurrentDate.setText(DateUtils.formatYearMonth(DateUtils.shiftDate(selectedDate, 2, 2))+"");
                        requestParams = new ArrayMap<>();
                        requestParams.put("start", tvCurrentDate.getText().toString());//yyyy-MM
                        ((EvaluationPassengerPresenter) mPresenter).submitEvaluation(dateType, requestPage, requestParams);
                    }
                } else if (dateType == 2) {
                    String shownWeek = tvCurrentDate.getText().toString();
                    String shownStart = shownWeek.split("——")[0];
                    String shownEnd = shownWeek.split("——")[1];
                    try {
                        selectedDate = DateUtils.parseDate(shownStart, "yyyy-MM-dd");
                        selectedEndDate = DateUtils.parseDate(shownEnd, "yyyy-MM-dd");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Forward stepping stops when now lies between the parsed start and the end of
                    // the week's last day (end is parsed at midnight, so one day is added).
                    if (selectedDate.getTime() < System.currentTimeMillis() && DateUtils.shiftDate(selectedEndDate, 1, 2).getTime() > System.currentTimeMillis()) {
                        break;
                    } else {
                        tvCurrentDate.setText(DateUtils.formatDate(DateUtils.shiftDate(selectedDate, 1, 4)) + "——" + DateUtils.formatDate(DateUtils.shiftDate(selectedEndDate, 1, 4)));
                        String nextWeek = tvCurrentDate.getText().toString();
                        String requestStart = nextWeek.split("——")[0] + " 00:00:00";
                        String requestEnd = nextWeek.split("——")[1] + " 23:59:59";
                        requestParams = new ArrayMap<>();
                        requestParams.put("start", requestStart);
                        requestParams.put("end", requestEnd);//yyyy-MM-dd HH:mm:ss
                        ((EvaluationPassengerPresenter) mPresenter).submitEvaluation(dateType, requestPage, requestParams);
                    }
                }
                break;
        }
    }

    @Override
    public void onServiceTypeChanged(int i) {
        // The int from the service-type listener becomes the page value for this request and for
        // later tab and arrow requests.
        requestData(i);
    }


    private LineData buildChartData(ArrayList<Entry> evaluationValues, ArrayList<Entry> orderValues) {
        // Builds the rating series on the left axis and the order series on the right, with point
        // values hidden and the area under each line filled.
        evaluationChart.fitScreen();
        // 评分折线，对应左轴
        LineDataSet evaluationDataSet = new LineDataSet(evaluationValues, getString(R.string.evaluate));
        evaluationDataSet.setLineWidth(2.5f);
        evaluationDataSet.setCircleRadius(2.5f);
        evaluationDataSet.setColor(Color.parseColor("#FFBE10"));
        evaluationDataSet.setCircleColor(Color.parseColor("#FFBE10"));
        evaluationDataSet.setFillColor(Color.parseColor("#FFBE10"));
        evaluationDataSet.setDrawValues(false);
        evaluationDataSet.setDrawFilled(true);
        // A highlight colour of 0 is fully transparent, so tapping shows the marker without
        // visible highlight lines.
        evaluationDataSet.setHighLightColor(0);
        evaluationDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        // 订单折线，对应右轴
        LineDataSet orderDataSet = new LineDataSet(orderValues, getString(R.string.order));
        orderDataSet.setLineWidth(2.5f);
        orderDataSet.setCircleRadius(2.5f);
        orderDataSet.setColor(Color.parseColor("#10DAFF"));
        orderDataSet.setCircleColor(Color.parseColor("#10DAFF"));
        orderDataSet.setFillColor(Color.parseColor("#10DAFF"));
        orderDataSet.setDrawValues(false);
        orderDataSet.setDrawFilled(true);
        orderDataSet.setHighLightColor(0);
        orderDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        LineData data = new LineData(evaluationDataSet, orderDataSet);
        data.setValueTextColor(Color.RED);
        data.setValueTextSize(9f);
        return data;
    }

    // 按当前选择的时间段请求数据
    private void requestData(int pager) {
        requestPage = pager;
        if (dateType == 1) {
            requestParams = new ArrayMap<>();
            requestParams.put("start", tvCurrentDate.getText().toString()); //yyyy-MM-dd
            ((EvaluationPassengerPresenter) mPresenter).submitEvaluation(dateType, pager, requestParams);
        } else if (dateType == 2) {
            String dateText = tvCurrentDate.getText().toString(); //yyyy-MM-dd——yyyy-MM-dd
            String startText = dateText.split("——")[0] + " 00:00:00";
            String endText = dateText.split("——")[1] + " 23:59:59";
            requestParams = new ArrayMap<>();
            requestParams.put("start", startText);
            requestParams.put("end", endText);//yyyy-MM-dd HH:mm:ss
            ((EvaluationPassengerPresenter) mPresenter).submitEvaluation(dateType, pager, requestParams);
        } else if (dateType == 3) {
            requestParams = new ArrayMap<>();
            requestParams.put("start", tvCurrentDate.getText().toString());//yyyy-MM
            ((EvaluationPassengerPresenter) mPresenter).submitEvaluation(dateType, pager, requestParams);
        }
    }


    /**
     * The int cast truncates, so 2.7 is shown as 2 followed by 单.
     */
    public class OrderValueFormatter implements IAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, AxisBase yAxis) {
            return (int)value +"单";
        }
    }

    /**
     * Values above 5 are clamped before formatting, so 5.6 is passed to
     * StringUtils.formatTwoDecimals as 5, with 分 appended.
     */
    public class MinuteValueFormatter implements IAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, AxisBase yAxis) {
            if (value > 5) {
                value = 5;
            }
            return StringUtils.formatTwoDecimals(value) + "分";
        }
    }

    /**
     * The cast binds before %, so the value is truncated first: with 7 labels, 8.4 becomes 8 and 8
     * % 7 = 1, giving labels.get(1). An empty list makes % throw ArithmeticException, and a
     * negative value gives a negative index.
     */
    public class LabelValueFormatter implements IAxisValueFormatter {
        List<String> labels = new ArrayList<>();

        public LabelValueFormatter(List<String> labels) {
            this.labels = labels;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            int labelCount = (int) value % labels.size();
            return labels.get(labelCount);
        }
    }
}
