// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.LineDataSet (the chart library is
// not served): a labelled list of entries drawn as one line — setLineWidth (dp), setCircleRadius
// (dp), setColor (the line's), setCircleColor, setFillColor, setDrawValues (values as text),
// setDrawFilled (fill below the line), setHighLightColor (highlight lines), setAxisDependency.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {

    private final List<Entry> entries;
    private final String label;
    /**
     * The 1 dp width and 4 dp radius defaults differ from the library's 2.5 dp and 8 dp.
     */
    private float lineWidthDp = 1f;
    private float circleRadiusDp = 4f;
    private int color = Color.rgb(140, 234, 255);
    private int circleColor = Color.rgb(140, 234, 255);
    private int fillColor = Color.rgb(140, 234, 255);
    private boolean drawValues = true;
    private boolean drawFilled;
    private int highlightColor = Color.rgb(255, 187, 115);
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<Entry>() : entries;
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    /** In dp. */
    public void setLineWidth(float width) {
        this.lineWidthDp = width;
    }

    /** In dp. */
    public void setCircleRadius(float radius) {
        // Any radius is stored here, while the library ignores radii below 1 dp.
        this.circleRadiusDp = radius;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    public void setDrawValues(boolean draw) {
        this.drawValues = draw;
    }

    public void setDrawFilled(boolean filled) {
        this.drawFilled = filled;
    }

    public void setHighLightColor(int color) {
        this.highlightColor = color;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        this.axisDependency = dependency;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public float getLineWidth() {
        return lineWidthDp;
    }

    public float getCircleRadius() {
        return circleRadiusDp;
    }

    public int getColor() {
        return color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public int getHighLightColor() {
        return highlightColor;
    }
}
