/*
 * Binds each saved order-dispatch location to one row of the caller's layout, showing only its
 * address.
 */
package cn.seldenor.bingchengdriver.adapter;

import android.content.Context;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.model.entity.OrderLocationBean;

import java.util.List;

/**
 * 接单设置里保存的派单地址，点一行即删除
 */
public class OrderModeAdapter extends BaseRecyclerAdapter<OrderLocationBean.DataBean.SendOrderLocationBean> {

    public OrderModeAdapter(Context context, List<OrderLocationBean.DataBean.SendOrderLocationBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, OrderLocationBean.DataBean.SendOrderLocationBean item) {
        // convert only fills in the text; no click handling is set up in this class.
        holder.setText(R.id.tv_address, item.getAddress());
    }
}
