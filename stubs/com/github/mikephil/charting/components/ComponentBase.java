// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.ComponentBase (the chart
// library is not served): what every chart part (axes, legend, description) keeps for drawing, with
// the short names the app calls: f(boolean) enabled, a(float) x offset, f(float) y offset,
// h(float) text size (dp), d(int) text colour, plus setTypeface.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class ComponentBase {

    protected boolean enabled = true;
    protected float xOffsetDp = 5f;
    protected float yOffsetDp = 5f;
    protected float textSizeDp = 10f;
    protected int textColor = Color.BLACK;
    protected Typeface typeface;

    /** setEnabled. */
    public void f(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** setXOffset (dp). */
    public void a(float xOffset) {
        this.xOffsetDp = xOffset;
    }

    /** setYOffset (dp). */
    public void f(float yOffset) {
        this.yOffsetDp = yOffset;
    }

    /** setTextSize (dp). */
    public void h(float size) {
        this.textSizeDp = size;
    }

    /** setTextColor. */
    public void d(int color) {
        this.textColor = color;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public float getXOffset() {
        return xOffsetDp;
    }

    public float getYOffset() {
        return yOffsetDp;
    }

    public float getTextSize() {
        return textSizeDp;
    }

    public int getTextColor() {
        return textColor;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
