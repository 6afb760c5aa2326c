/*
 * Shows each EvaluateBean's title in a grid cell and marks whether it is chosen by swapping the
 * background: bg_rectangle_k3 when isOnclick() is true, bg_rectangle_k otherwise.
 */
package cn.seldenor.ezcx.expressbus.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.expressbus.R;
import cn.seldenor.ezcx.expressbus.bean.EvaluateBean;

import java.util.List;

public class EvaluateGridViewAdapter extends BaseRecyclerAdapter<EvaluateBean> {
    Context mContext;
    /**
     * Keeps the list passed to the constructor.
     */
    List<EvaluateBean> items;

    public EvaluateGridViewAdapter(Context context, List<EvaluateBean> data, int layoutResId) {
        super(context, data, layoutResId);
        mContext = context;
        items = data;
    }

    @Override
    public void convert(RecyclerViewHolder holder, EvaluateBean evaluateBean) {
        TextView tv_eveluating = (TextView) holder.findView(R.id.tv_eveluating);
        tv_eveluating.setText(evaluateBean.getTitle());
        // The background is read from the bean on every bind, so a changed flag only shows once
        // that cell is bound again.
        if (evaluateBean.isOnclick()) {
            tv_eveluating.setBackgroundResource(R.drawable.bg_rectangle_k3);
        } else {
            tv_eveluating.setBackgroundResource(R.drawable.bg_rectangle_k);
        }
    }

    boolean checked = false;

}
