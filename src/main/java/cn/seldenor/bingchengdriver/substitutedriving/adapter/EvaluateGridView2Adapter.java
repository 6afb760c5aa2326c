/*
 * Binds each string in the list to the tv_eveluating text view of a row inflated from the layout
 * id given to the constructor; the base adapter calls convert once for every row it binds.
 */
package cn.seldenor.bingchengdriver.substitutedriving.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.substitutedriving.R;
import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;

import java.util.List;

public class EvaluateGridView2Adapter extends BaseRecyclerAdapter<String> {

    Context mContext;

    public EvaluateGridView2Adapter(Context ctx, List<String> data, int itemLayoutId) {
        super(ctx, data, itemLayoutId);
        this.mContext = ctx;
    }

    @Override
    public void convert(RecyclerViewHolder recyclerViewHolder, String s) {
        TextView tvTitle = (TextView) recyclerViewHolder.findView(R.id.tv_eveluating);
        tvTitle.setText(s);
    }

}
