// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.AxisBase (the chart library
// is not served): what an axis keeps for drawing, with the short names the app calls — a(boolean)
// draw the axis line, c(boolean) draw grid lines, g(boolean) labels on whole steps (granularity
// 1), b(boolean) centre labels between steps, e(boolean) grid behind the data, b(float) axis
// minimum, c(float) axis maximum, a(int) grid colour, a(len, space, phase) dashed grid lines,
// setLabelCount, setValueFormatter. The chart stand-in reads these when it draws.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {

    protected boolean drawAxisLine = true;
    protected boolean drawGridLines = true;
    protected boolean granularityEnabled;
    protected boolean centerAxisLabels;
    protected boolean gridLinesBehindData = true;
    protected Float axisMinimum;
    protected Float axisMaximum;
    protected int gridColor = Color.rgb(224, 224, 224);
    protected float[] gridDash;
    protected int labelCount = 6;
    protected boolean forceLabels;
    protected IAxisValueFormatter valueFormatter;

    /** setDrawAxisLine. */
    public void a(boolean draw) {
        this.drawAxisLine = draw;
    }

    /** setDrawGridLines. */
    public void c(boolean draw) {
        this.drawGridLines = draw;
    }

    /** setGranularityEnabled (granularity 1). */
    public void g(boolean enabled) {
        this.granularityEnabled = enabled;
    }

    /** setCenterAxisLabels. */
    public void b(boolean center) {
        this.centerAxisLabels = center;
    }

    /** setDrawGridLinesBehindData. */
    public void e(boolean behind) {
        this.gridLinesBehindData = behind;
    }

    /** setAxisMinimum. */
    public void b(float min) {
        this.axisMinimum = min;
    }

    /** setAxisMaximum. */
    public void c(float max) {
        this.axisMaximum = max;
    }

    /** setGridColor. */
    public void a(int color) {
        this.gridColor = color;
    }

    /** enableGridDashedLine. */
    public void a(float lineLength, float spaceLength, float phase) {
        this.gridDash = new float[]{lineLength, spaceLength, phase};
    }

    public void setLabelCount(int count, boolean force) {
        this.labelCount = Math.max(2, Math.min(25, count));
        this.forceLabels = force;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, this);
        }
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return String.format(java.util.Locale.US, "%.1f", value);
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }

    public boolean isDrawGridLinesBehindDataEnabled() {
        return gridLinesBehindData;
    }

    public Float getAxisMinimumSet() {
        return axisMinimum;
    }

    public Float getAxisMaximumSet() {
        return axisMaximum;
    }

    public int getGridColor() {
        return gridColor;
    }

    public float[] getGridDash() {
        return gridDash;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }
}
