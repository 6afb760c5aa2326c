/*
 * Binds passenger rows and turns each button into a PassengerActionListener call: private message,
 * phone call, cancel, cannot-contact and an action button whose label and visibility follow
 * stroke_status. The row position is read from the holder at click time, so it matches the current
 * layout. The listener must be set before any button is tapped, and the callMode field is shared
 * by all rows.
 */
package cn.seldenor.ezcx.expressbus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.common.transform.CircleCropTransformation;
import cn.seldenor.ezcx.client.apublic.model.entity.OrdersBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.expressbus.R;

import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PassengerListAdapter extends BaseRecyclerAdapter<OrdersBean> {

    private PassengerActionListener listener;
    /**
     * Rewritten by each phone tap just before it is passed on: 2 when the axb number is used, 1
     * otherwise.
     */
    int callMode = 1;
    public PassengerListAdapter(Context context, List<OrdersBean> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    public void convert(final RecyclerViewHolder holder, final OrdersBean order) {
        CircleImageView avatar = (CircleImageView) holder.findView(R.id.iv_avatar);
        Glide.with(context).load(order.getAvatar())
                .skipMemoryCache(true)
                .transform(new CircleCropTransformation(context))
                .into(avatar);

        // 设置电话号尾号和座位数
        holder.setText(R.id.tv_phone_number, context.getString(R.string.end_of_number) + (TextUtils.isEmpty(order.getChange_mobile()) ? order.getMobile() : order.getChange_mobile()).substring(7, 11) + "    "
                + order.getSeat_num() + context.getString(R.string.p_people));
        // 开始地点
        holder.setText(R.id.tv_start, order.getOrigin());
        // 到达地点
        if (order.getIs_friendshake() == 1) {
            // When is_friendshake is 1, a blank destination shows "... ..." instead.
            if (StringUtils.isBlank(order.getDestination())) {
                holder.setText(R.id.tv_end, "... ...");
            } else {
                holder.setText(R.id.tv_end, order.getDestination());
            }
        } else {
            holder.setText(R.id.tv_end, order.getDestination());
        }
        XLHRatingBar passengerXin = (XLHRatingBar) holder.findView(R.id.passenger_xin);
        // The good rate is rounded to whole stars, for example 4.5 gives 5 and 4.4 gives 4.
        passengerXin.setCountSelected((int) Math.round(order.getComment_goodrate()));
        boolean imStatus = (boolean) SpUtils.getValue(context.getApplicationContext(), "timconfig", false);
        // The message icon shows only when the stored timconfig flag is true and is_change is not
        // 1.
        if (order.getIs_change() != 1 && imStatus) {
            holder.setVisible(R.id.iv_private_msg, true);
        } else {
            holder.setVisible(R.id.iv_private_msg, false);
        }

        holder.findView(R.id.iv_private_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPrivateMessage(order.getMobile(), order.getNickname(), order.getAvatar());
            }
        });

        holder.findView(R.id.iv_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile;
                // Number precedence is axb_mobile, then change_mobile, then mobile; only the axb
                // number sets callMode 2.
                if (!StringUtils.isBlank(order.getAxb_mobile())) {
                    mobile = order.getAxb_mobile();
                    callMode = 2;
                } else if (!StringUtils.isBlank(order.getChange_mobile())) {
                    mobile = order.getChange_mobile();
                    callMode = 1;
                } else {
                    mobile = order.getMobile();
                    callMode = 1;
                }
                listener.onPhoneCall(mobile, callMode);
            }
        });

        TextView cancelOrder = (TextView) holder.findView(R.id.tv_cancel_order);
        // Cancel is offered only while stroke_status is below 110.
        cancelOrder.setVisibility(order.getStroke_status() < 110 ? View.VISIBLE : View.GONE);

        cancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelOrder(order, holder.getLayoutPosition());
            }
        });

        TextView pickUpFirst = (TextView) holder.findView(R.id.tv_pick_up_first);
        pickUpFirst.setVisibility(order.getIs_pooling() == 1 ? View.VISIBLE : View.GONE);
        // Reset on every bind because a recycled row may have hidden the phone icon in the last
        // branch below.
        holder.setVisible(R.id.iv_phone, true);
        // Below 110 the first label, 110 to 129 the second, 130 and 133 their own labels; any
        // other status, such as 131 or above 133, hides both this button and the phone icon. In
        // the labeled cases visibility stays as set from is_pooling.
        if (order.getStroke_status() < 130) {
            pickUpFirst.setText(order.getStroke_status() < 110 ? "先接他" : "先送他");
        } else if (order.getStroke_status() == 130) {
            pickUpFirst.setText("发起收款");
        } else if (order.getStroke_status() == 133) {
            pickUpFirst.setText("去评价");
        } else {
            pickUpFirst.setVisibility(View.GONE);
            holder.setVisible(R.id.iv_phone, false);
        }
        // The button is clickable only while is_service is 0.
        pickUpFirst.setEnabled(order.getIs_service() == 0);
        pickUpFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPickUpFirst(order, holder.getLayoutPosition());
            }
        });

        TextView cannotConnect = (TextView) holder.findView(R.id.tv_can_not_contact);
        // The cannot-contact action shows only at stroke_status 100.
        cannotConnect.setVisibility(order.getStroke_status() == 100 ? View.VISIBLE : View.GONE);

        cannotConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCannotContact(order, holder.getLayoutPosition());
            }
        });

        // Marks the row in service when is_service is 1, the same case that disables the action
        // button above.
        holder.findView(R.id.tv_on_service).setVisibility(order.getIs_service() == 1 ? View.VISIBLE : View.GONE);
    }

    public void setOnClickListener(PassengerActionListener listener) {
        this.listener = listener;
    }

    public interface PassengerActionListener {

        void onCancelOrder(OrdersBean order, int position);

        void onPhoneCall(String toPhone, int callMode);

        void onPrivateMessage(String accid, String nickname, String avatar);

        void onCannotContact(OrdersBean order,int position);

        void onPickUpFirst(OrdersBean order, int position);
    }
}
