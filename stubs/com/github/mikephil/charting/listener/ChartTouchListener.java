// Stand-in for MPAndroidChart's com.github.mikephil.charting.listener.ChartTouchListener (the chart
// library is not served); the app uses only its ChartGesture kinds, which the chart stand-in
// reports to OnChartGestureListener.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
