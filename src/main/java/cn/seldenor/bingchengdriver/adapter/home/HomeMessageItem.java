/*
 * Shows one home-feed message row in a multi-type recycler list, for every message whose type is
 * neither 4 nor 5, while SystemMessageItem takes those two types. convert fills in the content,
 * timestamp and unread badge, and shows either the image or the text. It then wires two click
 * targets to listeners the owner registers through the two setters. The listener fields are read
 * when a click happens, so setting them after binding still takes effect.
 */
package cn.seldenor.bingchengdriver.adapter.home;

import android.view.View;
import android.widget.ImageView;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.client.apublic.base.recycler.ItemViewDelegate;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.common.listener.OnConfirmListener;
import cn.seldenor.ezcx.client.apublic.common.listener.OnOffsetListener;
import cn.seldenor.ezcx.client.apublic.common.transform.CircleCropTransformation;
import cn.seldenor.ezcx.client.apublic.model.entity.MessagessBean;
import cn.seldenor.ezcx.client.apublic.utils.DateUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;

import com.bumptech.glide.Glide;

public class HomeMessageItem implements ItemViewDelegate<MessagessBean.DataBean.MessagesBean> {

    /**
     * Gets the message id and the adapter position on a delete tap; while null, delete taps do
     * nothing.
     */
    private OnOffsetListener deleteListener;
    /**
     * Gets only the adapter position when the message text is tapped; while null, taps are
     * ignored.
     */
    private OnConfirmListener contentClickListener;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_home_message;
    }

    @Override
    public boolean isForViewType(MessagessBean.DataBean.MessagesBean messagesBean, int position) {
        // This is the exact complement of SystemMessageItem's check, so each message matches one
        // delegate: type 3 gives true here, type 4 or 5 gives false.
        return  messagesBean.getType() != 4 &&  messagesBean.getType() != 5;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final MessagessBean.DataBean.MessagesBean message, final int position) {
        holder.setText(R.id.item_home_message_tv_message, message.getContent());
        holder.setText(R.id.item_home_message_tv_time_close, DateUtils.formatDateTime(message.getCreated_at()));

        // Both branches set visibility because holders are recycled; is_readed 0 shows the badge
        // and any other value hides it.
        if (message.getIs_readed() == 0) {
            holder.setVisibleOrGone(R.id.tv_unread, true);
        } else {
            holder.setVisibleOrGone(R.id.tv_unread,false);
        }

        // A non-blank image url hides the text view, which is also the content click target, so
        // image rows get no content clicks; Glide loads the url into iv_image cropped to a circle.
        if (!StringUtils.isBlank(message.getImgurl())) {
            holder.setVisibleOrGone(R.id.iv_image, true);
            holder.setVisibleOrGone(R.id.item_home_message_tv_message, false);
            Glide.with(holder.getContext()).load(message.getImgurl()).transform(new CircleCropTransformation(holder.getContext())).into((ImageView) holder.findView(R.id.iv_image));
        } else {
            holder.setVisibleOrGone(R.id.iv_image, false);
            holder.setVisibleOrGone(R.id.item_home_message_tv_message, true);
        }



        // The position captured at bind time is the one reported, together with the message id.
        holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteListener != null) {
                    deleteListener.onOffset(message.getId(),position);
                }
            }
        });


        holder.setOnClickListener(R.id.item_home_message_tv_message, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contentClickListener!=null){
                    contentClickListener.onConfirm(position);
                }
            }
        });
    }

    /**
     * The owner registers the delete handler through this setter, despite its name.
     */
    public void setOnItemClickListener(OnOffsetListener listener) {
        this.deleteListener = listener;
    }




    /**
     * Registers the content-click handler; it fires only while the text view is visible.
     */
    public void setOnItemClickListener2(OnConfirmListener listener) {
        this.contentClickListener = listener;
    }
}
