// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.AxisBase (the chart library
// is not served): what an axis keeps for drawing — setDrawAxisLine, setDrawGridLines,
// setGranularityEnabled (labels on whole steps, granularity 1), setCenterAxisLabels (labels between
// steps), setDrawGridLinesBehindData, setAxisMinimum, setAxisMaximum, setGridColor,
// enableGridDashedLine(len, space, phase), setLabelCount, setValueFormatter. The chart stand-in
// reads these when it draws.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Only stores each axis setting as a plain field; unlike the library's AxisBase, it holds no
 * computed axis range or label entries.
 */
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

    public void setDrawAxisLine(boolean draw) {
        this.drawAxisLine = draw;
    }

    public void setDrawGridLines(boolean draw) {
        this.drawGridLines = draw;
    }

    /** Granularity 1. */
    public void setGranularityEnabled(boolean enabled) {
        this.granularityEnabled = enabled;
    }

    public void setCenterAxisLabels(boolean center) {
        this.centerAxisLabels = center;
    }

    public void setDrawGridLinesBehindData(boolean behind) {
        this.gridLinesBehindData = behind;
    }

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        this.axisMaximum = max;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        this.gridDash = new float[]{lineLength, spaceLength, phase};
    }

    public void setLabelCount(int count, boolean force) {
        this.labelCount = Math.max(2, Math.min(25, count));
        this.forceLabels = force;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /**
     * Takes the label's value rather than a label index as the library does, and without a
     * formatter prints whole numbers bare and others with one decimal in US style.
     */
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
