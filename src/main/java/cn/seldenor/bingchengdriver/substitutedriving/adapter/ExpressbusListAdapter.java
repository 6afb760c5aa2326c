/*
 * Renders nearby-order rows with avatar, name, gender icon, phone tail, appointment time, order
 * type with distance, route ends and price, and forwards a tap on the hhhh view to a listener with
 * the order id. The listener comes from setOnGrabOrderListener, which must be called before any
 * row is tapped because the click handler calls it without a check. orderType is a field shared by
 * all rows and is rewritten during each bind.
 */
package cn.seldenor.bingchengdriver.substitutedriving.adapter;

import android.content.Context;
import android.view.View;

import cn.seldenor.bingchengdriver.substitutedriving.R;
import cn.seldenor.bingchengdriver.substitutedriving.bean.ExpressbusListBean;
import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.common.transform.CircleCropTransformation;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.TimeFormatUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ExpressbusListAdapter extends BaseRecyclerAdapter<ExpressbusListBean.DataBean.OrdersBean> {
    String orderType;
    OnGrabOrderListener grabListener;

    public ExpressbusListAdapter(Context ctx, List<ExpressbusListBean.DataBean.OrdersBean> data, int itemLayoutId) {
        super(ctx, data, itemLayoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, final ExpressbusListBean.DataBean.OrdersBean order) {
        // Loads the avatar circle-cropped, bypasses Glide's memory cache and keeps the transformed
        // result in the disk cache.
        Glide.with(context).load(order.getAvatar())
                .transform(new CircleCropTransformation(context))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into((CircleImageView) holder.findView(R.id.iv_avatar));
        holder.setText(R.id.tv_name, order.getNickname());
        holder.setImageResource(R.id.iv_gender, order.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        String mobile = order.getMobile();
        // Requires a mobile of at least four characters; "12345678901" is shown as "尾号 8901".
        holder.setText(R.id.tv_car, "尾号 " + mobile.substring(mobile.length() - 4, mobile.length()));

        holder.setSpannableText(R.id.tv_release_time,
                SpanUtils.applySpans(context, 3, R.color.gray_333, 16,
                        TimeFormatUtils.formatTimestamp("yyyy-MM-dd HH:mm", order.getAppointment_time()), TimeFormatUtils.formatTimestamp("yyyy-MM-dd HH:mm", order.getAppointment_time())));

        // When is_appointment is neither 0 nor 1, orderType is not reassigned, so the row shows
        // the text from the previous bind, or null on the first bind. The distance below is
        // divided by 1000 before formatting, so 2500 becomes 2.5 ahead of the 公里 label.
        if (order.getIs_appointment() == 0) {
            orderType = "实时订单";
        } else if (order.getIs_appointment() == 1) {
            orderType = "预约订单";
        }
        //预约类型   订单距离
        holder.setText(R.id.tv_order_type, orderType + ",  距您 "
                + StringUtils.formatTwoDecimals((double) order.getDistance() / 1000) + "公里");
        holder.setText(R.id.tv_start, order.getOrigin());
        holder.setText(R.id.tv_end, order.getDestination());
        holder.setSpannableText(R.id.tv_stroke_price,
                SpanUtils.applySpans(context, 2, 10, "约" + order.getOffer_price(), "约"));

        // The handler captures this bind's order parameter, so a recycled holder reports the order
        // from its latest bind.
        holder.setOnClickListener(R.id.hhhh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grabListener.onGrabOrder(order.getOrder_id());
            }
        });
    }

    public void setOnGrabOrderListener(OnGrabOrderListener listener) {
        this.grabListener = listener;
    }

    public interface OnGrabOrderListener {
        void onGrabOrder(int orderId);
    }

}
