// Stand-in for MPAndroidChart's com.github.mikephil.charting.listener.OnChartGestureListener (the
// chart library is not served), with the short names the app overrides: a(me, gesture) gesture
// start, b(me, gesture) gesture end (with the last gesture performed), a(me) long press, b(me)
// double tap, c(me) single tap, onChartFling, a(me, dX, dY) drag, b(me, scaleX, scaleY) zoom.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

public interface OnChartGestureListener {

    void a(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    void b(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    void a(MotionEvent me);

    void b(MotionEvent me);

    void c(MotionEvent me);

    void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    void a(MotionEvent me, float dX, float dY);

    void b(MotionEvent me, float scaleX, float scaleY);
}
