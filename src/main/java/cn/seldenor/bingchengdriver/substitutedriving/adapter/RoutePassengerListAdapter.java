/*
 * Lists the passengers of a finished trip as avatars and names and highlights one row, tracked by
 * adapter position in selectedPositions. Tapping an avatar moves the selection to that row and
 * passes the order to the hosting SubstituteEvaluateFinishAty through bindOrder, so the holder's
 * context must be that activity. Highlight colours are applied only in convert, so a new selection
 * shows once the rows are bound again.
 */
package cn.seldenor.bingchengdriver.substitutedriving.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.substitutedriving.R;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteEvaluateFinishAty;
import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.common.transform.CircleCropTransformation;
import cn.seldenor.ezcx.client.apublic.model.entity.OrdersBean;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RoutePassengerListAdapter extends BaseRecyclerAdapter<OrdersBean> {
    //标记选中的位置
    private List<Integer> selectedPositions = new ArrayList<>();

    public RoutePassengerListAdapter(Context ctx, List<OrdersBean> data, int itemLayoutId) {
        super(ctx, data, itemLayoutId);
        // Row 0 starts selected, so the first passenger is highlighted before any tap.
        selectedPositions.add(0);
    }

    //选择行程
    public void selectPosition(int position) {
        // Clearing first keeps at most one selected position.
        selectedPositions.clear();
        selectedPositions.add(position);
    }

    //判断行程是否被选中
    public boolean isSelected(int position) {
        return selectedPositions.contains(position);
    }
    @Override
    public void convert(final RecyclerViewHolder holder, final OrdersBean order) {
        CircleImageView passengerAvator = (CircleImageView) holder.findView(R.id.passenger_avator);
        Glide.with(holder.getContext()).load(order.getAvatar())
                .transform(new CircleCropTransformation(holder.getContext()))
                .skipMemoryCache(true)
                .into(passengerAvator);
        holder.setImageResource(R.id.passenger_sex, order.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        holder.setText(R.id.passenger_name, order.getNickname());
        passengerAvator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time; bindOrder is called even when the row was
                // already selected.
                if (!isSelected(holder.getLayoutPosition())) {
                    selectPosition(holder.getLayoutPosition());
                }
                ((SubstituteEvaluateFinishAty) holder.getContext()).bindOrder(order,1);
            }
        });
        // Both branches set the name colour and the border because holders are recycled; the same
        // position test as isSelected decides which colours apply.
        if(selectedPositions.contains(holder.getLayoutPosition())){
            ((TextView)holder.findView(R.id.passenger_name)).setTextColor(Color.parseColor("#ffFFEB3B"));
            passengerAvator.setBorderColor(Color.parseColor("#ffFFEB3B"));
        }else {
            ((TextView)holder.findView(R.id.passenger_name)).setTextColor(Color.parseColor("#a8000000"));
            passengerAvator.setBorderColor(Color.parseColor("#FFFFFFFF"));
        }
    }

}
