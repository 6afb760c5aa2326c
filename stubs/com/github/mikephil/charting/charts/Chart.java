// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.Chart (the chart library is not
// served): a View that keeps line data, axes, legend, description and marker, and draws the data on
// its Canvas — grid and axis labels (through the axes' formatters), one polyline per data set on
// its left or right axis (optionally filled, with circles and value texts), the legend, and the
// marker at the highlighted value. animateX(int) draws the lines along x over that many ms,
// fitScreen() resets the zoom, notifyDataSetChanged() takes the ranges again from the data.
//
// Touch (when enabled): a tap highlights the nearest value (OnChartValueSelectedListener
// onValueSelected, or onNothingSelected off the values) and draws the marker there; a drag pans the
// zoomed x range, a pinch zooms x (when x scaling is on); each gesture is reported to the
// OnChartGestureListener, its start and end with the gesture kind.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart extends View {

    protected LineData data;
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private MarkerView marker;
    private OnChartValueSelectedListener selectionListener;
    private OnChartGestureListener gestureListener;

    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private boolean drawBorders;

    private Highlight highlight;
    private Entry highlightEntry;

    private float zoomX = 1f;
    private float panX;
    private long animStart;
    private long animDuration;

    private ChartGesture lastGesture = ChartGesture.NONE;
    private MotionEvent currentEvent;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final Path path = new Path();

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        gestureDetector = new GestureDetector(context, new Gestures());
        scaleDetector = new ScaleGestureDetector(context, new Scales());
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleXEnabled = enabled;
        this.scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        this.scaleXEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean draw) {
        this.drawGridBackground = draw;
    }

    public void setDrawBorders(boolean draw) {
        this.drawBorders = draw;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        this.gestureListener = listener;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        highlightEntry = null;
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    /** The lines are drawn from left to right over durationMillis. */
    public void animateX(int durationMillis) {
        animDuration = Math.max(0, durationMillis);
        animStart = SystemClock.uptimeMillis();
        invalidate();
    }

    /** Back to the whole x range. */
    public void fitScreen() {
        zoomX = 1f;
        panX = 0f;
        invalidate();
    }

    /** Ranges again from the data. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    /** Highlights these values (the first one gets the marker); null or empty clears. */
    public void highlightValues(Highlight[] highs) {
        // Only the first highlight is kept and drawn, with its crosshair lines and the marker.
        // MPAndroidChart keeps and draws every highlight in the array.
        if (highs == null || highs.length == 0 || data == null) {
            highlight = null;
            highlightEntry = null;
        } else {
            highlight = highs[0];
            highlightEntry = entryFor(highs[0]);
        }
        invalidate();
    }

    private Entry entryFor(Highlight h) {
        List<LineDataSet> sets = data.getDataSets();
        if (h.getDataSetIndex() < 0 || h.getDataSetIndex() >= sets.size()) {
            return null;
        }
        for (Entry e : sets.get(h.getDataSetIndex()).getEntries()) {
            if (e.getX() == h.getX() && e.getY() == h.getY()) {
                return e;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- geometry

    private float xMin() {
        Float set = xAxis.getAxisMinimumSet();
        if (set != null) {
            return set;
        }
        return data != null && data.hasEntries() ? data.getXMin() : 0f;
    }

    private float xMax() {
        Float set = xAxis.getAxisMaximumSet();
        float max = set != null ? set : (data != null && data.hasEntries() ? data.getXMax() : 1f);
        return max <= xMin() ? xMin() + 1f : max;
    }

    /**
     * The data minimum and maximum are used exactly as they are here. MPAndroidChart's YAxis by
     * default adds 10% of space below and above the data range, so its lines sit further from the
     * edges.
     */
    private float yMin(YAxis axis) {
        Float set = axis.getAxisMinimumSet();
        if (set != null) {
            return set;
        }
        return data != null && data.hasY(axis.getAxisDependency()) ? data.getYMin(axis.getAxisDependency()) : 0f;
    }

    private float yMax(YAxis axis) {
        Float set = axis.getAxisMaximumSet();
        float max = set != null ? set : (data != null && data.hasY(axis.getAxisDependency()) ? data.getYMax(axis.getAxisDependency()) : 1f);
        return max <= yMin(axis) ? yMin(axis) + 1f : max;
    }

    private float px(float x) {
        float frac = (x - xMin()) / (xMax() - xMin());
        return content.left + frac * content.width() * zoomX - panX;
    }

    private float py(YAxis axis, float y) {
        float frac = (y - yMin(axis)) / (yMax(axis) - yMin(axis));
        return content.bottom - frac * content.height();
    }

    private YAxis axisOf(LineDataSet set) {
        return set.getAxisDependency() == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
    }

    /**
     * Labels here are count values spaced evenly from min to max, with whole steps when
     * granularity is on. For example, 0..10 with count 5 gives 0, 2.5, 5, 7.5 and 10, or 0, 3, 6
     * and 9 with whole steps. MPAndroidChart instead rounds the interval to a readable number and
     * starts at a multiple of it, so its labels can differ in number and position.
     */
    private float[] labelValues(float min, float max, int count, boolean whole) {
        float step = (max - min) / (count - 1);
        if (whole) {
            step = Math.max(1f, (float) Math.ceil(step));
        }
        List<Float> values = new ArrayList<>();
        for (float v = min; v <= max + step * 0.001f && values.size() < 100; v += step) {
            values.add(v);
        }
        float[] out = new float[values.size()];
        for (int k = 0; k < out.length; k++) {
            out[k] = values.get(k);
        }
        return out;
    }

    private void textStyle(com.github.mikephil.charting.components.ComponentBase c) {
        textPaint.setTextSize(c.getTextSize() * density);
        textPaint.setColor(c.getTextColor());
        textPaint.setTypeface(c.getTypeface());
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled() || data == null) {
            return 0;
        }
        textStyle(axis);
        float w = 0;
        for (float v : labelValues(yMin(axis), yMax(axis), axis.getLabelCount(), axis.isGranularityEnabled())) {
            w = Math.max(w, textPaint.measureText(axis.getFormattedLabel(v)));
        }
        return w + axis.getXOffset() * density;
    }

    private void computeContent() {
        float pad = 8 * density;
        float left = pad + labelWidth(axisLeft);
        float right = getWidth() - pad - labelWidth(axisRight);
        float top = pad;
        float bottom = getHeight() - pad;
        if (xAxis.isEnabled()) {
            textStyle(xAxis);
            float h = textPaint.getTextSize();
            if (xAxis.getLabelRotationAngle() != 0 && data != null) {
                float w = 0;
                for (float v : labelValues(xMin(), xMax(), xAxis.getLabelCount(), xAxis.isGranularityEnabled())) {
                    w = Math.max(w, textPaint.measureText(xAxis.getFormattedLabel(v)));
                }
                double rad = Math.toRadians(xAxis.getLabelRotationAngle());
                h = (float) (Math.abs(w * Math.sin(rad)) + Math.abs(h * Math.cos(rad)));
            }
            h += xAxis.getYOffset() * density;
            if (xAxis.getPosition() == XAxis.XAxisPosition.TOP || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                top += h;
            }
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom -= h;
            }
        }
        if (legend.isEnabled() && data != null && !data.getDataSets().isEmpty()) {
            textStyle(legend);
            float h = textPaint.getTextSize() + legend.getYOffset() * density;
            if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                top += h;
            } else {
                bottom -= h;
            }
        }
        content.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeContent();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        // With no data or no entries, only the optional grid background is drawn. MPAndroidChart
        // draws its no-data text in that case.
        if (data == null || !data.hasEntries()) {
            return;
        }
        boolean gridBehind = xAxis.isDrawGridLinesBehindDataEnabled();
        if (gridBehind) {
            drawGrid(canvas);
        }
        float phase = 1f;
        if (animDuration > 0) {
            phase = Math.min(1f, (SystemClock.uptimeMillis() - animStart) / (float) animDuration);
            if (phase < 1f) {
                postInvalidateOnAnimation();
            }
        }
        canvas.save();
        canvas.clipRect(content.left - 10 * density, content.top - 10 * density, content.right + 10 * density, content.bottom + 1);
        List<LineDataSet> sets = data.getDataSets();
        for (LineDataSet set : sets) {
            drawDataSet(canvas, set, phase);
        }
        canvas.restore();
        if (!gridBehind) {
            drawGrid(canvas);
        }
        drawAxes(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
        drawHighlight(canvas);
    }

    private void drawGrid(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            gridPaint(xAxis.getGridColor(), xAxis.getGridDash());
            for (float v : labelValues(xMin(), xMax(), xAxis.getLabelCount(), xAxis.isGranularityEnabled())) {
                float x = px(v);
                if (x >= content.left && x <= content.right) {
                    canvas.drawLine(x, content.top, x, content.bottom, paint);
                }
            }
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
                continue;
            }
            gridPaint(axis.getGridColor(), axis.getGridDash());
            for (float v : labelValues(yMin(axis), yMax(axis), axis.getLabelCount(), axis.isGranularityEnabled())) {
                float y = py(axis, v);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (axis.isDrawZeroLineEnabled() && yMin(axis) <= 0 && yMax(axis) >= 0) {
                paint.setPathEffect(null);
                paint.setColor(Color.GRAY);
                float y = py(axis, 0);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
        }
        paint.setPathEffect(null);
        if (drawBorders) {
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
        }
    }

    private void gridPaint(int color, float[] dash) {
        paint.setColor(color);
        paint.setPathEffect(dash == null ? null
                : new DashPathEffect(new float[]{dash[0] * density, dash[1] * density}, dash[2] * density));
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, float phase) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) {
            return;
        }
        YAxis axis = axisOf(set);
        int shown = Math.max(1, Math.round(phase * entries.size()));
        path.reset();
        for (int k = 0; k < shown; k++) {
            Entry en = entries.get(k);
            float x = px(en.getX());
            float y = py(axis, en.getY());
            if (k == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        if (set.isDrawFilledEnabled() && shown > 1) {
            Path fill = new Path(path);
            fill.lineTo(px(entries.get(shown - 1).getX()), content.bottom);
            fill.lineTo(px(entries.get(0).getX()), content.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(85);
            canvas.drawPath(fill, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int k = 0; k < shown; k++) {
            Entry en = entries.get(k);
            float x = px(en.getX());
            float y = py(axis, en.getY());
            if (set.getCircleRadius() > 0) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleRadius() * density, paint);
            }
            if (set.isDrawValuesEnabled()) {
                textPaint.setTextSize(data.getValueTextSize() * density);
                textPaint.setColor(data.getValueTextColor());
                textPaint.setTypeface(null);
                textPaint.setTextAlign(Paint.Align.CENTER);
                // Value texts go through the formatter of the data set's y axis here.
                // MPAndroidChart formats them with the data set's own value formatter.
                canvas.drawText(axis.getFormattedLabel(en.getY()), x, y - 5 * density, textPaint);
            }
        }
    }

    private void drawAxes(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setPathEffect(null);
        if (xAxis.isEnabled()) {
            boolean bottom = xAxis.getPosition() != XAxis.XAxisPosition.TOP && xAxis.getPosition() != XAxis.XAxisPosition.TOP_INSIDE;
            float lineY = bottom ? content.bottom : content.top;
            if (xAxis.isDrawAxisLineEnabled()) {
                paint.setColor(Color.GRAY);
                canvas.drawLine(content.left, lineY, content.right, lineY, paint);
            }
            textStyle(xAxis);
            float[] values = labelValues(xMin(), xMax(), xAxis.getLabelCount(), xAxis.isGranularityEnabled());
            float half = xAxis.isCenterAxisLabelsEnabled() && values.length > 1 ? (px(values[1]) - px(values[0])) / 2 : 0;
            for (float v : values) {
                float x = px(v) + half;
                if (x < content.left - 1 || x > content.right + 1) {
                    continue;
                }
                String label = xAxis.getFormattedLabel(v);
                float w = textPaint.measureText(label);
                float y = bottom ? lineY + xAxis.getYOffset() * density + textPaint.getTextSize()
                        : lineY - xAxis.getYOffset() * density;
                float angle = xAxis.getLabelRotationAngle();
                if (angle != 0) {
                    canvas.save();
                    canvas.rotate(angle, x, y - textPaint.getTextSize() / 2);
                    canvas.drawText(label, x - w / 2, y, textPaint);
                    canvas.restore();
                } else {
                    float lx = x - w / 2;
                    if (xAxis.isAvoidFirstLastClippingEnabled()) {
                        lx = Math.max(0, Math.min(getWidth() - w, lx));
                    }
                    canvas.drawText(label, lx + xAxis.getXOffset() * density - 5 * density, y, textPaint);
                }
            }
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            boolean left = axis == axisLeft;
            float lineX = left ? content.left : content.right;
            if (axis.isDrawAxisLineEnabled()) {
                paint.setColor(Color.GRAY);
                canvas.drawLine(lineX, content.top, lineX, content.bottom, paint);
            }
            textStyle(axis);
            textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float gap = axis.getXOffset() * density;
            for (float v : labelValues(yMin(axis), yMax(axis), axis.getLabelCount(), axis.isGranularityEnabled())) {
                float y = py(axis, v) + textPaint.getTextSize() / 3 + axis.getYOffset() * density;
                canvas.drawText(axis.getFormattedLabel(v), left ? lineX - gap : lineX + gap, y, textPaint);
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!legend.isEnabled() || data.getDataSets().isEmpty() || legend.getForm() == Legend.LegendForm.NONE) {
            return;
        }
        textStyle(legend);
        float size = textPaint.getTextSize();
        float y = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                ? size + legend.getYOffset() * density : getHeight() - legend.getYOffset() * density;
        float total = 0;
        for (LineDataSet set : data.getDataSets()) {
            total += size * 1.5f + textPaint.measureText(String.valueOf(set.getLabel())) + size;
        }
        float x;
        if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) {
            x = content.left;
        } else if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
            x = content.right - total;
        } else {
            x = (getWidth() - total) / 2;
        }
        for (LineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setPathEffect(null);
            if (legend.getForm() == Legend.LegendForm.LINE) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2 * density);
                canvas.drawLine(x, y - size / 3, x + size, y - size / 3, paint);
            } else if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x + size / 2, y - size / 3, size / 2, paint);
            } else if (legend.getForm() != Legend.LegendForm.EMPTY) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x, y - size * 0.8f, x + size * 0.8f, y, paint);
            }
            x += size * 1.5f;
            String label = String.valueOf(set.getLabel());
            canvas.drawText(label, x, y, textPaint);
            x += textPaint.measureText(label) + size;
        }
    }

    private void drawDescription(Canvas canvas) {
        if (!description.isEnabled() || description.getText().isEmpty()) {
            return;
        }
        textStyle(description);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description.getText(), getWidth() - description.getXOffset() * density,
                getHeight() - description.getYOffset() * density, textPaint);
    }

    private void drawHighlight(Canvas canvas) {
        if (highlight == null || highlightEntry == null) {
            return;
        }
        LineDataSet set = data.getDataSets().get(highlight.getDataSetIndex());
        float x = px(highlightEntry.getX());
        float y = py(axisOf(set), highlightEntry.getY());
        if (Color.alpha(set.getHighLightColor()) != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setPathEffect(null);
            paint.setColor(set.getHighLightColor());
            canvas.drawLine(x, content.top, x, content.bottom, paint);
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        if (marker != null) {
            marker.refreshContent(highlightEntry, highlight);
            MPPointF offset = marker.getOffset();
            canvas.save();
            canvas.translate(x + offset.x, y + offset.y);
            marker.draw(canvas);
            canvas.restore();
        }
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        currentEvent = event;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastGesture = ChartGesture.NONE;
            if (gestureListener != null) {
                gestureListener.onChartGestureStart(event, lastGesture);
            }
        }
        if (scaleXEnabled || pinchZoom && scaleYEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (gestureListener != null) {
                gestureListener.onChartGestureEnd(event, lastGesture);
            }
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * This picks the entry nearest to the tap in both x and y, within 40 dp. Tapping the value
     * that is already highlighted selects it again. MPAndroidChart searches by the nearest x value
     * within a much larger default distance, and a second tap on the same value clears the
     * highlight.
     */
    private void select(MotionEvent me) {
        computeContent();
        Highlight best = null;
        Entry bestEntry = null;
        float bestDist = 40 * density;
        List<LineDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            LineDataSet set = sets.get(s);
            YAxis axis = axisOf(set);
            for (Entry en : set.getEntries()) {
                float dx = px(en.getX()) - me.getX();
                float dy = py(axis, en.getY()) - me.getY();
                float dist = (float) Math.sqrt(dx * dx + dy * dy);
                if (dist < bestDist) {
                    bestDist = dist;
                    best = new Highlight(en.getX(), en.getY(), s);
                    bestEntry = en;
                }
            }
        }
        highlight = best;
        highlightEntry = bestEntry;
        invalidate();
        if (selectionListener != null) {
            if (best != null) {
                selectionListener.onValueSelected(bestEntry, best);
            } else {
                selectionListener.onNothingSelected();
            }
        }
    }

    private void clampPan() {
        float max = content.width() * (zoomX - 1);
        panX = Math.max(0, Math.min(max, panX));
    }

    /**
     * There is no double-tap handler, so a double tap does not zoom. In MPAndroidChart, double-tap
     * zoom is on by default.
     */
    private final class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            lastGesture = ChartGesture.SINGLE_TAP;
            if (gestureListener != null) {
                gestureListener.onChartSingleTapped(e);
            }
            select(e);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            lastGesture = ChartGesture.LONG_PRESS;
            if (gestureListener != null) {
                gestureListener.onChartLongPressed(e);
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!dragEnabled || scaleDetector.isInProgress()) {
                return false;
            }
            lastGesture = ChartGesture.DRAG;
            panX += distanceX;
            clampPan();
            invalidate();
            if (gestureListener != null) {
                gestureListener.onChartTranslate(e2, -distanceX, -distanceY);
            }
            return true;
        }

        /**
         * The fling is only reported, and the chart stops panning when the finger lifts.
         * MPAndroidChart by default lets a drag decelerate after release.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastGesture = ChartGesture.FLING;
            if (gestureListener != null) {
                gestureListener.onChartFling(e1, e2, velocityX, velocityY);
            }
            return true;
        }
    }

    private final class Scales extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (!scaleXEnabled) {
                return false;
            }
            // Only x is ever zoomed, so the y scale flag and pinch zoom only decide whether the
            // detector runs, and onChartScale always gets 1 for y. MPAndroidChart also zooms y
            // when y scaling is enabled.
            float factor = detector.getScaleFactor();
            float old = zoomX;
            zoomX = Math.max(1f, Math.min(20f, zoomX * factor));
            float focus = detector.getFocusX() - content.left + panX;
            panX += focus * (zoomX / old - 1);
            clampPan();
            lastGesture = ChartGesture.X_ZOOM;
            invalidate();
            if (gestureListener != null) {
                gestureListener.onChartScale(currentEvent, zoomX / old, 1f);
            }
            return true;
        }
    }
}
