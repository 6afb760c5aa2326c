// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.MarkerView (the chart
// library is not served; its renamed refreshContent is kept as a(Entry, d_2)): a plain
// RelativeLayout holding the given layout, and the chart it is shown on (setChartView).
// a(entry, highlight) measures and lays it out again after the subclass has filled it; getOffset()
// gives where to draw it relative to the value (none by default).
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.d.d_2;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.i.e;

public class MarkerView extends RelativeLayout {
    private Chart chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void a(Entry entry, d_2 highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void setChartView(Chart chart) {
        this.chartView = chart;
    }

    public e getOffset() {
        return new e(0, 0);
    }
}
