// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.LineData (the chart library is
// not served): the data sets a line chart draws, with their value ranges — notifyDataChanged
// (recomputes the ranges from the entries), setValueTextColor, setValueTextSize (dp).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Text colour and size stay on this object here, while the library copies them to each data set.
 */
public class LineData {

    private final List<LineDataSet> dataSets;
    private int valueTextColor = Color.BLACK;
    private float valueTextSizeDp = 9f;
    private float xMin, xMax;
    private final float[] yMin = new float[2];
    private final float[] yMax = new float[2];
    private final boolean[] hasY = new boolean[2];
    private boolean hasX;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
        notifyDataChanged();
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    /** Recomputes the x and y ranges from the entries. */
    public void notifyDataChanged() {
        hasX = false;
        hasY[0] = hasY[1] = false;
        for (LineDataSet set : dataSets) {
            int axis = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? 0 : 1;
            for (Entry e : set.getEntries()) {
                float x = e.getX();
                float y = e.getY();
                if (!hasX) {
                    xMin = xMax = x;
                    hasX = true;
                } else {
                    xMin = Math.min(xMin, x);
                    xMax = Math.max(xMax, x);
                }
                if (!hasY[axis]) {
                    yMin[axis] = yMax[axis] = y;
                    hasY[axis] = true;
                } else {
                    yMin[axis] = Math.min(yMin[axis], y);
                    yMax[axis] = Math.max(yMax[axis], y);
                }
            }
        }
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        this.valueTextSizeDp = size;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public float getValueTextSize() {
        return valueTextSizeDp;
    }

    public boolean hasEntries() {
        return hasX;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public boolean hasY(YAxis.AxisDependency axis) {
        return hasY[axis == YAxis.AxisDependency.LEFT ? 0 : 1];
    }

    /**
     * With no entries on this axis this keeps an earlier range (0 at first), unlike the library,
     * which returns the other axis's range.
     */
    public float getYMin(YAxis.AxisDependency axis) {
        return yMin[axis == YAxis.AxisDependency.LEFT ? 0 : 1];
    }

    public float getYMax(YAxis.AxisDependency axis) {
        return yMax[axis == YAxis.AxisDependency.LEFT ? 0 : 1];
    }
}
