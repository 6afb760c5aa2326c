// Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.IAxisValueFormatter (the
// chart library is not served): turns an axis value into its label text. The chart stand-in calls it
// for every label it draws.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
