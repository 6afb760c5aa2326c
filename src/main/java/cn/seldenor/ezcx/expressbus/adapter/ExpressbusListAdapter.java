/*
 * Binds nearby order rows: avatar, nickname, gender icon, the last four characters of the mobile,
 * formatted appointment time, order kind with distance, route endpoints and offered price. Tapping
 * the row's hhhh view hands the order id and that row's kind text to the OnGrabOrderListener,
 * which must be set before any tap.
 */
package cn.seldenor.ezcx.expressbus.adapter;

import android.content.Context;
import android.view.View;

import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.common.transform.CircleCropTransformation;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.TimeFormatUtils;
import cn.seldenor.ezcx.expressbus.R;
import cn.seldenor.ezcx.expressbus.bean.ExpressbusListBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ExpressbusListAdapter extends BaseRecyclerAdapter<ExpressbusListBean.DataBean.OrdersBean> {

    /**
     * Shared across rows and overwritten on each bind; when is_appointment is neither 0 nor 1 it
     * keeps the text of the previously bound row, or null before any.
     */
    String orderType;
    OnGrabOrderListener grabListener;

    public ExpressbusListAdapter(Context context, List<ExpressbusListBean.DataBean.OrdersBean> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, final ExpressbusListBean.DataBean.OrdersBean item) {
        // Memory cache is skipped and, with DiskCacheStrategy.RESULT, only the circle-cropped
        // result is kept on disk.
        Glide.with(context)
                .load(item.getAvatar())
                .transform(new CircleCropTransformation(context))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into((CircleImageView) holder.findView(R.id.iv_avatar));

        holder.setText(R.id.tv_name, item.getNickname());
        holder.setImageResource(R.id.iv_gender,
                item.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        String endOfNumber = item.getMobile();
        // Takes the last four characters; for an 11-character mobile that is indices 7 to 10. A
        // value shorter than four characters makes substring throw.
        holder.setText(R.id.tv_car, context.getString(R.string.end_of_number) +endOfNumber.substring(endOfNumber.length()-4,endOfNumber.length()));
        // The whole formatted time is also passed as the span target, so the styling covers the
        // entire text.
        holder.setSpannableText(R.id.tv_release_time, SpanUtils.applySpans(context, 3, R.color.gray_333, 16,
                TimeFormatUtils.formatTimestamp("yyyy-MM-dd HH:mm", item.getAppointment_time()),
                new String[]{TimeFormatUtils.formatTimestamp("yyyy-MM-dd HH:mm", item.getAppointment_time())}));

        // 0 means real-time and 1 means appointment. The click handler below keeps this row's text.
        if (item.getIs_appointment() == 0) {
            orderType = context.getString(R.string.real_time_order);
        } else if (item.getIs_appointment() == 1) {
            orderType = context.getString(R.string.appointment_order);
        }
        // Distance is divided by 1000.0 before two-decimal formatting, for example 1534 becomes
        // 1.534 ahead of the kilometer suffix.
        holder.setText(R.id.tv_order_type, orderType + context.getString(R.string.away_from_you2) + StringUtils.formatTwoDecimals(item.getDistance() / 1000.0) + context.getString(R.string.kilometer));
        holder.setText(R.id.tv_start, item.getOrigin());
        holder.setText(R.id.tv_end, item.getDestination());

        // Only the leading about string is the span target; the offered price after it is not.
        holder.setSpannableText(R.id.tv_stroke_price,
                SpanUtils.applySpans(context, 2, 10,
                        context.getString(R.string.about) + item.getOffer_price(),
                        new String[]{context.getString(R.string.about)}));

        final String rowOrderType = orderType;
        holder.setOnClickListener(R.id.hhhh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grabListener.onGrabOrder(item.getOrder_id(), rowOrderType);
            }
        });
    }

    public void setOnGrabOrderListener(OnGrabOrderListener listener) {
        this.grabListener = listener;
    }

    public interface OnGrabOrderListener {
        void onGrabOrder(int order_id,String orderType);
    }
}
