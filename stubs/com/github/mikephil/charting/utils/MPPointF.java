// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.MPPointF (the chart library is
// not served): an x/y offset in pixels.
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
