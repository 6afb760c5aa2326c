/*
 * Binds each string in the list into the row's tv_eveluating text view, using the layout whose
 * resource id is given to the constructor; convert is called once per bound row with that row's
 * string.
 */
package cn.seldenor.ezcx.expressbus.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.expressbus.R;

import java.util.List;

public class EvaluateGridView2Adapter extends BaseRecyclerAdapter<String>{
    Context mContext;
    public EvaluateGridView2Adapter(Context context, List<String> data, int layoutResId) {
        super(context, data, layoutResId);
        mContext=context;
    }

    @Override
    public void convert(RecyclerViewHolder holder, String s) {
        TextView tv_eveluating= (TextView) holder.findView(R.id.tv_eveluating);
        tv_eveluating.setText(s);
    }
}
