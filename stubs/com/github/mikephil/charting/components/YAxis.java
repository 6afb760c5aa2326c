// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.YAxis (the chart library is
// not served): a left or right value axis — setDrawZeroLine; its setYOffset (ComponentBase, 0 by
// default on a y axis) shifts the labels (dp, negative lifts them above their grid line).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency dependency;
    private boolean drawZeroLine;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
        this.yOffsetDp = 0f;
    }

    public AxisDependency getAxisDependency() {
        return dependency;
    }

    public void setDrawZeroLine(boolean draw) {
        this.drawZeroLine = draw;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }
}
