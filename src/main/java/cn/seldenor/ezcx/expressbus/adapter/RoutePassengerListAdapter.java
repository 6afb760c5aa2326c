/*
 * Shows passengers as avatars with gender and name, keeping one selected position highlighted in
 * yellow. Tapping an avatar makes its row the selected one and passes the order to the hosting
 * ExpressbusEvaluateFinishAty through bindOrder(order, 1), so the adapter works only inside that
 * activity.
 */
package cn.seldenor.ezcx.expressbus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.common.transform.CircleCropTransformation;
import cn.seldenor.ezcx.client.apublic.model.entity.OrdersBean;
import cn.seldenor.ezcx.expressbus.R;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusEvaluateFinishAty;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RoutePassengerListAdapter extends BaseRecyclerAdapter<OrdersBean> {

    public RoutePassengerListAdapter(Context context, List<OrdersBean> data, int layoutResId) {
        super(context, data, layoutResId);
        // Field initializers run before this line, so the list exists here; position 0 starts
        // selected.
        selectedPositions.add(0);
    }

    /**
     * Holds at most one position, since select clears before adding.
     */
    private List<Integer> selectedPositions = new ArrayList<>();

    public void select(int position) {
        selectedPositions.clear();
        selectedPositions.add(position);
    }

    public boolean isSelected(int position){
        return selectedPositions.contains(position);
    }

    @Override
    public void convert(final RecyclerViewHolder holder, final OrdersBean order) {
        final CircleImageView iv = (CircleImageView) holder.findView(R.id.passenger_avator);
        Glide.with(holder.getContext()).load(order.getAvatar())
                .transform(new CircleCropTransformation(holder.getContext()))
                .skipMemoryCache(true)
                .into(iv);
        holder.setImageResource(R.id.passenger_sex, order.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        holder.setText(R.id.passenger_name, order.getNickname());
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // select only updates the list; colors are applied in convert, so they change when
                // rows are next bound.
                if (!isSelected(holder.getLayoutPosition())) {
                    select(holder.getLayoutPosition());
                }
                // The holder's context must be an ExpressbusEvaluateFinishAty, otherwise this cast
                // throws ClassCastException.
                ExpressbusEvaluateFinishAty activity = (ExpressbusEvaluateFinishAty) holder.getContext();
                activity.bindOrder(order, 1);
            }
        });

        // Both branches set colors so a recycled row never keeps another row's highlight;
        // #a8000000 is black with alpha 0xa8.
        if (selectedPositions.contains(holder.getLayoutPosition())) {
            TextView textView = (TextView) holder.findView(R.id.passenger_name);
            textView.setTextColor(Color.parseColor("#ffFFEB3B"));
            iv.setBorderColor(Color.parseColor("#ffFFEB3B"));

        } else {
            TextView textView = (TextView) holder.findView(R.id.passenger_name);
            textView.setTextColor(Color.parseColor("#a8000000"));
            iv.setBorderColor(Color.parseColor("#FFFFFFFF"));
        }
    }
}
