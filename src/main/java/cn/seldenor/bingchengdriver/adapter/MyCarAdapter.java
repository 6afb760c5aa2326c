/*
 * Binds each car to a row of item_mycar, showing its license plate and car model text. Here the
 * layout is fixed in the constructor, while the other list adapters take a layoutId from the
 * caller.
 */
package cn.seldenor.bingchengdriver.adapter;

import android.content.Context;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.model.entity.ExpressMycarBean;

import java.util.List;

/**
 * 我的车辆：车牌号和车型
 */
public class MyCarAdapter extends BaseRecyclerAdapter<ExpressMycarBean.DataBean.CarsBean> {

    public MyCarAdapter(Context context, List<ExpressMycarBean.DataBean.CarsBean> data) {
        super(context, data, R.layout.item_mycar);
    }

    @Override
    public void convert(RecyclerViewHolder holder, ExpressMycarBean.DataBean.CarsBean item) {
        holder.setText(R.id.tv_license_plate, item.getLicense_plate());
        holder.setText(R.id.tv_car_version, item.getCar_version());
    }
}
