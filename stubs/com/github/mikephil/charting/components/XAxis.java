// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.XAxis (the chart library is
// not served): the x axis, with the short names the app calls — d(boolean) keep the first and last
// label inside the chart, i(float) label rotation (degrees), plus setPosition. The x-axis
// short name f(float) is the y offset of ComponentBase.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private boolean avoidFirstLastClipping;
    private float labelRotationAngle;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    /** setAvoidFirstLastClipping. */
    public void d(boolean avoid) {
        this.avoidFirstLastClipping = avoid;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }

    /** setLabelRotationAngle. */
    public void i(float angle) {
        this.labelRotationAngle = angle;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }
}
