/*
 * Binds a trip's passenger rows: avatar, phone tail, route ends, rating stars, and which action
 * buttons are visible or enabled according to stroke_status, is_pooling, is_service, is_change and
 * a saved "timconfig" flag. Every button tap goes to the single OnPassengerActionListener set
 * through setOnClickListener, which must be set before any tap because the handlers call it
 * without a check. Row actions pass holder.getLayoutPosition() read at click time, so the position
 * matches the current layout rather than the one at bind.
 */
package cn.seldenor.bingchengdriver.substitutedriving.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.substitutedriving.R;
import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.common.transform.CircleCropTransformation;
import cn.seldenor.ezcx.client.apublic.model.entity.OrdersBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PassengerListAdapter extends BaseRecyclerAdapter<OrdersBean> {
    private OnPassengerActionListener listener;

    public PassengerListAdapter(Context ctx, List<OrdersBean> data, int itemLayoutId) {
        super(ctx, data, itemLayoutId);
    }

    /**
     * Shared by all rows; every branch of the phone tap overwrites it before passing it on, so its
     * starting value never reaches a callback.
     */
    int phoneType =1;
    @Override
    public void convert(final RecyclerViewHolder holder, final OrdersBean order) {
        Glide.with(context).load(order.getAvatar())
                .skipMemoryCache(true)
                .transform(new CircleCropTransformation(context))
                .into((CircleImageView) holder.findView(R.id.iv_avatar));
        // Takes characters 7 to 10 of the mobile, so it needs at least 11 characters;
        // "12345678901" yields "8901" after the end_of_number text.
        holder.setText(R.id.tv_phone_number, context.getString(R.string.end_of_number) + order.getMobile().substring(7, 11));
        holder.setText(R.id.tv_start, order.getOrigin());
        holder.setText(R.id.tv_end, order.getDestination());
        // The preference defaults to false when unset, which hides the message icon; it is shown
        // only when the flag is true and is_change is not 1. Both branches set visibility so a
        // recycled row does not keep an earlier row's state.
        boolean timConfig = (Boolean) SpUtils.getValue(context.getApplicationContext(), "timconfig", false);
        if(order.getIs_change() == 1||!timConfig){
            holder.setVisible(R.id.iv_private_msg,false);
        }else {
            holder.setVisible(R.id.iv_private_msg,true);
        }
        ((XLHRatingBar) holder.findView(R.id.passenger_xin)).setCountSelected((int) Math.round(order.getComment_goodrate()));
        holder.findView(R.id.iv_private_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sendMessage(order.getMobile(), order.getNickname(), order.getAvatar());
            }
        });

        holder.findView(R.id.iv_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum;
                // Picks the first non-blank number of axb_mobile, change_mobile and mobile; only
                // the axb number is sent with type 2, while the other two are sent with 1.
                if(!StringUtils.isBlank(order.getAxb_mobile())){
                    phoneNum = order.getAxb_mobile();
                    phoneType = 2;
                }else if(!StringUtils.isBlank(order.getChange_mobile())){
                    phoneNum = order.getChange_mobile();
                    phoneType =1;
                }else {
                    phoneType =1;
                    phoneNum = order.getMobile();
                }
                listener.callPassenger(phoneNum,phoneType);
            }
        });
        TextView tvCancelOrder = (TextView) holder.findView(R.id.tv_cancel_order);
        // Cancel is shown only while stroke_status is below 110. The can't-contact button is shown
        // only at exactly 100, when the driver has reached the pickup.
        tvCancelOrder.setVisibility(order.getStroke_status() < 110 ? View.VISIBLE : View.GONE);
        tvCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancelOrder(order, holder.getLayoutPosition());
            }
        });

        TextView tvPickUpFirst = (TextView) holder.findView(R.id.tv_pick_up_first);
        // Shown only for pooled orders; its label reads 先接他 while the status is below 110 and 先送他
        // from 110 on, and it can be tapped only while is_service is 0.
        tvPickUpFirst.setVisibility(order.getIs_pooling() ==1?View.VISIBLE:View.GONE);
        tvPickUpFirst.setText(order.getStroke_status() < 110 ? "先接他" : "先送他");
        tvPickUpFirst.setEnabled(order.getIs_service() == 0);
        tvPickUpFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.pickUpFirst(order, holder.getLayoutPosition());
            }
        });

        TextView tvCanNotContact = (TextView) holder.findView(R.id.tv_can_not_contact);
        tvCanNotContact.setVisibility(order.getStroke_status() == 100 ? View.VISIBLE : View.GONE);
        tvCanNotContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cannotContact(order, holder.getLayoutPosition());
            }
        });
        // Uses is_service == 1, so a row in service shows this marker while its pick-up-first
        // button is disabled.
        holder.findView(R.id.tv_on_service).setVisibility(order.getIs_service() == 1 ? View.VISIBLE : View.GONE);
    }

    public void setOnClickListener(OnPassengerActionListener listener) {
        this.listener = listener;
    }


    public interface OnPassengerActionListener {
        void cancelOrder(OrdersBean ordersBean, int position);

        void callPassenger(String phoneNum, int phoneType);

        void sendMessage(String mobile,String nickname,String avatar);

        void pickUpFirst(OrdersBean ordersBean, int position);

        void cannotContact(OrdersBean ordersBean, int position);
    }
}
