// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.ComponentBase (the chart
// library is not served): what every chart part (axes, legend, description) keeps for drawing:
// setEnabled, setXOffset, setYOffset, setTextSize (dp), setTextColor, setTypeface.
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

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** In dp. */
    public void setXOffset(float xOffset) {
        this.xOffsetDp = xOffset;
    }

    /** In dp. */
    public void setYOffset(float yOffset) {
        this.yOffsetDp = yOffset;
    }

    /** In dp. */
    public void setTextSize(float size) {
        this.textSizeDp = size;
    }

    public void setTextColor(int color) {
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
