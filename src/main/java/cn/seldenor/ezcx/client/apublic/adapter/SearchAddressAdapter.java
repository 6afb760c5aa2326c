/*
 * Binds AMap POI search results to RecyclerView rows through BaseRecyclerAdapter, which calls
 * convert once per item with that row's holder. The caller supplies the layout id, and that layout
 * must contain tv_address_start and tv_detail.
 */
package cn.seldenor.ezcx.client.apublic.adapter;

import android.content.Context;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class SearchAddressAdapter extends BaseRecyclerAdapter<PoiItem> {


    public SearchAddressAdapter(Context context, List<PoiItem> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, PoiItem item) {
        // The POI title fills the first line and its snippet fills the detail line.
        holder.setText(R.id.tv_address_start,item.getTitle());
        holder.setText(R.id.tv_detail,item.getSnippet());

    }


}
