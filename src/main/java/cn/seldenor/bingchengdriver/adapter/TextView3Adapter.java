/*
 * Binds each vehicle bean's name into one text view of the supplied layout, coloring it with the
 * highlight color when the bean is selected and with the default color otherwise. The layout must
 * contain a TextView with id tv_textview.
 */
package cn.seldenor.bingchengdriver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.model.entity.CartypeBean;

import java.util.List;

public class TextView3Adapter extends BaseRecyclerAdapter<CartypeBean.DataBean.VehiclesBean> {
    public TextView3Adapter(Context context, List<CartypeBean.DataBean.VehiclesBean> modelsBeen, int layoutResId) {
        super(context, modelsBeen, layoutResId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, CartypeBean.DataBean.VehiclesBean dataBean) {
        TextView textView = (TextView) holder.findView(R.id.tv_textview);
        textView.setText(dataBean.getName());
        // Both branches set a color, so a recycled row never keeps the color of the bean it showed
        // before.
        if (dataBean.isSelect()) {
            textView.setTextColor(Color.parseColor("#1f75fe"));
        } else {
            textView.setTextColor(Color.parseColor("#656a73"));
        }
    }
}
