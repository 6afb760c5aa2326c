// Stand-in for MPAndroidChart's com.github.mikephil.charting.highlight.Highlight (the chart library
// is not served). The app names it both so and by its short name com.github.mikephil.charting.d.d_2
// (MarkerView.a(Entry, d_2)); this class is that same highlight: a d_2 that also tells which value
// (x, y) of which data set the chart highlights.
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.d.d_2;

public class Highlight extends d_2 {

    private final float x;
    private final float y;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        super(x, y, dataSetIndex);
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
