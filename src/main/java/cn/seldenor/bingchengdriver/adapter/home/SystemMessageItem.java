/*
 * Shows ride-sharing messages of type 4 and 5 in the same recycler list that HomeMessageItem
 * serves. Most row fields come from the message's stroke info: headline, start time with seat
 * count, origin, destination and creation time. Type 4 builds a sentence from the start time, two
 * string resources and the nickname, with the nickname styled. Type 5 shows a fixed recommendation
 * string. Deletes and content clicks go to listeners registered through setOnClickListener and
 * setOnItemClickListener2.
 */
package cn.seldenor.bingchengdriver.adapter.home;

import android.view.View;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.client.apublic.base.recycler.ItemViewDelegate;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.common.listener.OnConfirmListener;
import cn.seldenor.ezcx.client.apublic.common.listener.OnOffsetListener;
import cn.seldenor.ezcx.client.apublic.model.entity.MessagessBean;
import cn.seldenor.ezcx.client.apublic.utils.DateUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;

public class SystemMessageItem implements ItemViewDelegate<MessagessBean.DataBean.MessagesBean> {

    private OnOffsetListener deleteListener;
    private OnConfirmListener contentClickListener;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_system_message_receiver;
    }

    @Override
    public boolean isForViewType(MessagessBean.DataBean.MessagesBean messagesBean, int position) {
        // This is the complement of HomeMessageItem's check, so each message reaches exactly one
        // of the two delegates.
        return (messagesBean.getType() == 4) || (messagesBean.getType() == 5);
    }

    @Override
    public void convert(RecyclerViewHolder holder, final MessagessBean.DataBean.MessagesBean message, final int position) {


        String start_date = DateUtils.formatMonthDayTime(message.getStroke_info().getStart_time());
        // isForViewType admits only types 4 and 5, so one of these two branches runs for each
        // bound row.
        if(message.getType() == 4){
            // The sentence reads start date, first string, nickname, second string; the nickname
            // in the array marks the substring that gets the btn_blue_pressed color.
            holder.setSpannableText(R.id.item_home_message_tv_message,
                    SpanUtils.applySpans(holder.getContext(), 1, R.color.btn_blue_pressed,
                            start_date+holder.getContext().getString(R.string.app_ridesharing_one)+message.getStroke_info().getNickname()+holder.getContext().getString(R.string.app_ridesharing_two), new String[] {message.getStroke_info().getNickname()}));
        }else if(message.getType() == 5){
            holder.setText(R.id.item_home_message_tv_message, holder.getContext().getString(R.string.recommend_to_you_for_near_stroke));
        }

        // The invite view is hidden for every row this delegate binds.
        holder.setVisibleOrGone(R.id.tv_invite,false);
        // Example: seat_num 3 gives "<start time> 3<seat string>", and only the "3<seat string>"
        // part is styled with gray_999 and the value 10.
        holder.setSpannableText(R.id.route_time,
                SpanUtils.applySpans(holder.getContext(), 3, R.color.gray_999, 10,
                        DateUtils.formatMonthDayTime(message.getStroke_info().getStart_time()) +" "+ message.getStroke_info().getSeat_num() + holder.getContext().getString(R.string.seat),
                        new String[]{message.getStroke_info().getSeat_num()+ holder.getContext().getString(R.string.seat)}));



        holder.setText(R.id.route_startaddress,message.getStroke_info().getOrigin());
        holder.setText(R.id.route_endaddress,message.getStroke_info().getDestination());

        if (message.getIs_readed() == 0) {
            holder.setVisibleOrGone(R.id.tv_unread, true);
        } else {
            holder.setVisibleOrGone(R.id.tv_unread,false);
        }

        // The time shown is the stroke info's created_at, not the message's own created_at that
        // HomeMessageItem uses.
        holder.setText(R.id.item_home_message_tv_time_close, DateUtils.formatDateTime(message.getStroke_info().getCreated_at()));
        holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteListener != null) {
                    deleteListener.onOffset(message.getId(),position);
                }
            }
        });


        // Content clicks here come from the idididid view, not from the message text view.
        holder.setOnClickListener(R.id.idididid, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contentClickListener!=null){
                    contentClickListener.onConfirm(position);
                }
            }
        });
    }

    /**
     * The delete handler for this delegate is registered under this name, unlike
     * setOnItemClickListener in HomeMessageItem.
     */
    public void setOnClickListener(OnOffsetListener listener) {
        this.deleteListener = listener;
    }




    public void setOnItemClickListener2(OnConfirmListener listener) {
        this.contentClickListener = listener;
    }
}
