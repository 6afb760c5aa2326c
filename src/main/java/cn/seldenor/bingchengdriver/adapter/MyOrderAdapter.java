/*
 * Binds each trip to a row of the caller's layout: the start time as month-day-time, a combined
 * status line, the origin and the destination. The status line joins two lookups with " · ". For
 * example, service 2 with is_start 2 gives the express label, then " · ", then the underway label.
 */
package cn.seldenor.bingchengdriver.adapter;

import android.content.Context;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.model.entity.StrokeEntity;
import cn.seldenor.ezcx.client.apublic.utils.DateUtils;

import java.util.List;

/**
 * 我的行程：出发时间、服务类型和行程状态、起点、终点
 */
public class MyOrderAdapter extends BaseRecyclerAdapter<StrokeEntity.DataBean.StrokesBean> {

    public MyOrderAdapter(Context context, List<StrokeEntity.DataBean.StrokesBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, StrokeEntity.DataBean.StrokesBean item) {
        holder.setText(R.id.tv_time, DateUtils.formatMonthDayTime(item.getStart_time()));
        // When either code is unknown, its half is empty. For example, service 7 with is_start 3
        // shows " · " followed by the finished label.
        holder.setText(R.id.tv_status, serviceTypeName(item.getService_type()) + " · " + stateName(item.getIs_start()));
        holder.setText(R.id.tv_start, item.getOrigin());
        holder.setText(R.id.tv_end, item.getDestination());
    }

    /**
     * is_start：1 未开始、2 进行中、3 已结束
     */
    private String stateName(int isStart) {
        switch (isStart) {
            case 1:
                return context.getString(R.string.route_not_started);
            case 2:
                return context.getString(R.string.route_underway);
            case 3:
                return context.getString(R.string.finished);
            default:
                return "";
        }
    }

    /**
     * 服务类型：2 快车、3 专车、4 代驾、12 出租车
     */
    private String serviceTypeName(int serviceType) {
        // This mapping is the same as the one in MyApointmentAdapter, so a change to the codes has
        // to be made in both adapters.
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
                return "";
        }
    }
}
