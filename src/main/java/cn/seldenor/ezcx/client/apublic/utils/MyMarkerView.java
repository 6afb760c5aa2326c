/*
 * Chart marker popup that fills a TextView with the highlighted entry's attached data, labelled as
 * a date, and its y value, labelled as data, and draws it centered horizontally just above the
 * touched point.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.content.Context;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.R;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

public class MyMarkerView extends MarkerView {
    private TextView contentView;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentView = (TextView) findViewById(R.id.tvContent);
    }

    @Override // 每次重新绘制MarkerView的内容时，将调用
    public void refreshContent(Entry e, com.github.mikephil.charting.highlight.Highlight highlight) {
        // String concatenation shows "null" when the entry carries no data object.
        contentView.setText("日期："+e.getData()+"\n数据："+e.getY());
        super.refreshContent(e, highlight);
    }

    @Override // 调用以获取此MarkerView的预期位置。它通常用于确定在绘制图表时要相对于标记进行绘制的偏移位置
    public com.github.mikephil.charting.utils.MPPointF getOffset() {
        // Half the width to the left centers the popup; its full height upward puts it above the
        // point, so a 200x80 marker gets (-100, -80).
        return new com.github.mikephil.charting.utils.MPPointF(-(getWidth() / 2), -getHeight());

    }
}
