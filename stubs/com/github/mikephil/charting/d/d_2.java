// Stand-in for MPAndroidChart's highlight (com.github.mikephil.charting.d.d_2, the chart library's
// Highlight under its short name; not served): which value of which data set is highlighted.
package com.github.mikephil.charting.d;

public class d_2 {
    private final float x;
    private final float y;
    private final int dataSetIndex;

    public d_2(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }
}
