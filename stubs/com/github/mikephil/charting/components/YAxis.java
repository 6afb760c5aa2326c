// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.YAxis (the chart library is
// not served): a left or right value axis, with the short names the app calls — d(boolean) draw the
// zero line, g(float) label shift (dp, negative lifts the labels above their grid line).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency dependency;
    private boolean drawZeroLine;
    private float labelShiftDp;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return dependency;
    }

    /** setDrawZeroLine. */
    public void d(boolean draw) {
        this.drawZeroLine = draw;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    /** Label shift (dp). */
    public void g(float shift) {
        this.labelShiftDp = shift;
    }

    public float getLabelShift() {
        return labelShiftDp;
    }
}
