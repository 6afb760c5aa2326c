/*
 * Binds each appointment order to a row of the layout the caller passes in. The row shows the
 * appointment time as year-month-day hour:minute, the service type's name, the origin and the
 * destination. The base adapter calls convert once per item, and serviceTypeName turns the numeric
 * service code into a string resource.
 */
package cn.seldenor.bingchengdriver.adapter;

import android.content.Context;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.model.entity.AppointmentBean;
import cn.seldenor.ezcx.client.apublic.utils.TimeFormatUtils;

import java.util.List;

/**
 * 我的预约：预约时间、服务类型、起点、终点
 */
public class MyApointmentAdapter extends BaseRecyclerAdapter<AppointmentBean.DataBean.OrdersBean> {

    public MyApointmentAdapter(Context context, List<AppointmentBean.DataBean.OrdersBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, AppointmentBean.DataBean.OrdersBean item) {
        // appointment_time 为秒
        holder.setText(R.id.tv_time, TimeFormatUtils.formatTimestamp("yyyy-MM-dd HH:mm", item.getAppointment_time()));
        holder.setText(R.id.tv_status, serviceTypeName(item.getService_type()));
        holder.setText(R.id.tv_start, item.getOrigin());
        holder.setText(R.id.tv_end, item.getDestination());
    }

    /**
     * 服务类型：2 快车、3 专车、4 代驾、12 出租车
     */
    private String serviceTypeName(int serviceType) {
        // Only the four listed codes map to labels. For example, 4 gives carmode_substituted.
        switch (serviceType) {
            case 2:
                return context.getString(R.string.carmode_express);
            case 3:
                return context.getString(R.string.carmode_special);
            case 4:
                return context.getString(R.string.carmode_substituted);
            case 12:
                return context.getString(R.string.carmode_taxi);
            default:
                // Any other code, such as 5, falls through to here and leaves the status text
                // blank.
                return "";
        }
    }
}
