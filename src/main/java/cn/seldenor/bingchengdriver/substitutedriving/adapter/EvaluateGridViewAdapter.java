/*
 * Shows each EvaluateBean's title in a row's tv_eveluating view and gives chosen beans a different
 * background. The chosen flag is read from the bean on every bind, so a caller changes a row's
 * look by changing its bean and having the row bound again.
 */
package cn.seldenor.bingchengdriver.substitutedriving.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.substitutedriving.R;
import cn.seldenor.bingchengdriver.substitutedriving.bean.EvaluateBean;
import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;

import java.util.List;

public class EvaluateGridViewAdapter extends BaseRecyclerAdapter<EvaluateBean> {

    Context mContext;
    List<EvaluateBean> beans;

    public EvaluateGridViewAdapter(Context ctx, List<EvaluateBean> data, int itemLayoutId) {
        super(ctx, data, itemLayoutId);
        this.mContext = ctx;
        this.beans = data;
    }

    boolean checked = false;
    @Override
    public void convert(RecyclerViewHolder holder, final EvaluateBean evaluateBean) {
        TextView tvTitle = (TextView) holder.findView(R.id.tv_eveluating);
        tvTitle.setText(evaluateBean.getTitle());
        // Both branches set a background because row views are recycled; without the else, a
        // reused row would keep the chosen look of an earlier bean.
        if(evaluateBean.isOnclick()) {
            tvTitle.setBackgroundResource(R.drawable.bg_rectangle_k3);
        } else {
            tvTitle.setBackgroundResource(R.drawable.bg_rectangle_k);
        }
    }

}
