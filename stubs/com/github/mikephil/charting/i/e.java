// Stand-in for MPAndroidChart's point (com.github.mikephil.charting.i.e, the chart library's
// MPPointF under its short name; not served): an x/y offset in pixels.
package com.github.mikephil.charting.i;

public class e {
    public float x;
    public float y;

    public e(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
