// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.LineDataSet (the chart library is
// not served): a labelled list of entries drawn as one line, with the short names the app calls —
// d(float) line width (dp), c(float) circle radius (dp), d(int) line colour, i(int) circle colour,
// j(int) fill colour, b(boolean) draw the values as text, a(boolean) fill below the line,
// a(int) highlight line colour — plus setAxisDependency.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {

    private final List<Entry> entries;
    private final String label;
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

    /** setLineWidth (dp). */
    public void d(float width) {
        this.lineWidthDp = width;
    }

    /** setCircleRadius (dp). */
    public void c(float radius) {
        this.circleRadiusDp = radius;
    }

    /** setColor. */
    public void d(int color) {
        this.color = color;
    }

    /** setCircleColor. */
    public void i(int color) {
        this.circleColor = color;
    }

    /** setFillColor. */
    public void j(int color) {
        this.fillColor = color;
    }

    /** setDrawValues. */
    public void b(boolean draw) {
        this.drawValues = draw;
    }

    /** setDrawFilled. */
    public void a(boolean filled) {
        this.drawFilled = filled;
    }

    /** setHighLightColor. */
    public void a(int color) {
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
