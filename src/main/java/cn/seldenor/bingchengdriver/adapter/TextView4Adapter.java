/*
 * Binds a color option by putting its name in one text view and painting its value onto the
 * background of a swatch view. The name is highlighted when the option is marked as clicked.
 */
package cn.seldenor.bingchengdriver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.model.entity.ColorBean;

import java.util.List;

public class TextView4Adapter extends BaseRecyclerAdapter<ColorBean.DataBean> {
    public TextView4Adapter(Context context, List<ColorBean.DataBean> modelsBeen, int layoutResId) {
        super(context, modelsBeen, layoutResId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, ColorBean.DataBean dataBean) {
        TextView color_color = (TextView) holder.findView(R.id.color_color);
        TextView color_name = (TextView) holder.findView(R.id.color_name);
        color_name.setText(dataBean.getName());
        if (!TextUtils.isEmpty(dataBean.getValue())) {
            // Only non-empty values matching the hash-prefixed six-character pattern are applied.
            // For example, "#ff0000" repaints the swatch, while "red" or "#fff" leaves the
            // background as it was.
            if (dataBean.getValue().matches("^#[0-9,a-f,A-F]{6}$")) {
                // The cast requires the swatch's background in the layout to be a
                // GradientDrawable; setColor then changes that drawable in place.
                GradientDrawable background = (GradientDrawable) color_color.getBackground();
                background.setColor(Color.parseColor(dataBean.getValue()));
            }
        }
        // Both branches set the name color, so recycled rows do not keep the previous option's
        // highlight.
        if (dataBean.isColorClick()) {
            color_name.setTextColor(Color.parseColor("#1f75fe"));
        } else {

            color_name.setTextColor(Color.parseColor("#656a73"));
        }
    }
}
