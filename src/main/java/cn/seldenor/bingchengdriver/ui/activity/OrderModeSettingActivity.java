/*
 * Lets the user choose how orders are taken for one service type, which it reads from the
 * launching intent. It asks OrderModePresenter for the saved mode and for the list of send-order
 * locations. Results come back through the public methods applyOrderMode, showOrderLocations,
 * removeOrderLocation, reloadOrderMode and closePage. The order type, mode type and a start/end
 * window kept in seconds are shared state. Clicks and time picks edit that state, and either
 * commit button sends it to saveOrderSettings. New locations come from SelectAddressActivity
 * through onActivityResult, and tapping a listed location sends its id to updateOrderMode.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.adapter.OrderModeAdapter;
import cn.seldenor.bingchengdriver.presenter.OrderModePresenter;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.model.entity.OrderLocationBean;
import cn.seldenor.ezcx.client.apublic.model.entity.OrderModeBean;
import cn.seldenor.ezcx.client.apublic.utils.DateUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.thirdlibrary.pickview.TimePickerView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderModeSettingActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_pai_xian)
    TextView tvPaiXian;
    @Bind(R.id.ll_send_orders)
    LinearLayout llSendOrders;
    @Bind(R.id.tv_qiang_xian)
    TextView tvQiangXian;
    @Bind(R.id.ll_grab_orders)
    LinearLayout llGrabOrders;
    @Bind(R.id.tv_mode_current_time)
    TextView tvModeCurrentTime;
    @Bind(R.id.tv_mode_subscribe)
    TextView tvModeSubscribe;
    @Bind(R.id.tv_mode_complete)
    TextView tvModeComplete;
    @Bind(R.id.tv_input_limit)
    TextView tvInputLimit;
    @Bind(R.id.rv_mode)
    RecyclerView rvMode;
    @Bind(R.id.ll_current_time)
    LinearLayout llCurrentTime;
    @Bind(R.id.tv_subscribe_start)
    TextView tvSubscribeStart;
    @Bind(R.id.tv_subscribe_end)
    TextView tvSubscribeEnd;
    @Bind(R.id.ll_subscribe)
    LinearLayout llSubscribe;
    @Bind(R.id.tv_commit)
    TextView tvCommit;
    @Bind(R.id.ll_mode)
    LinearLayout llMode;
    @Bind(R.id.tv_mode_commit)
    TextView tvModeCommit;

    String fromPage;
    /**
     * Set to 1 by the send-orders option and 0 by the grab-orders option. applyOrderMode treats
     * any value other than 0 the same as 1.
     */
    int orderType = 1;
    /**
     * Set to 1, 2 or 3 by the current-time, subscribe and complete buttons. It decides which time
     * sections are visible and is sent unchanged on commit.
     */
    int modeType = 1;
    /**
     * The picker is held only while it is open. It is set to null on select or dismiss, so the
     * next open builds a fresh picker for the requested field.
     */
    private TimePickerView timePicker;
    /**
     * The adapter is built over this same list. Loads therefore clear and refill the list in place
     * instead of swapping in a new one.
     */
    private List<OrderLocationBean.DataBean.SendOrderLocationBean> sendLocations;
    private OrderModeAdapter adapter;

    /**
     * The same value is used when launching the address picker and when matching its result in
     * onActivityResult.
     */
    private static int addressRequestCode = 2;
    /**
     * Read from the intent, defaulting to 0, and passed to every presenter load and save.
     */
    private int serviceType;
    @Bind(R.id.vvv)
    LinearLayout vvv;

    /**
     * Every presenter call in this class casts mPresenter to OrderModePresenter, so this method
     * must keep returning that type.
     */
    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    //开始时间
    long startTime = System.currentTimeMillis() / 1000;
    //结束时间
    long endTime = DateUtils.shiftDate(new Date(), 1, 2).getTime() / 1000;

    /**
     * Views are used right after super.onCreate, so they must already be bound by then.
     * serviceType is read before loadOrderMode so that the request uses the intent's value rather
     * than the default 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        sendLocations = new ArrayList<>();
        serviceType = this.getIntent().getIntExtra("service_type", 0);
        ((OrderModePresenter)mPresenter).loadOrderMode(serviceType);
        fromPage = this.getIntent().getStringExtra("from");
        vvv.setVisibility(View.GONE);

    }

    /**
     * Type 1 edits startTime and the start label, and type 2 edits endTime and the end label. The
     * picker opens at the stored time converted from seconds to milliseconds: 1,700,000,000 s
     * becomes 1,700,000,000,000 ms. The multiplication is done in long, so that value does not
     * overflow.
     */
    private void showTimePicker(final int type) {
        if (timePicker == null) {
            timePicker = new TimePickerView(this, TimePickerView.Type.MONTH_DAY_HOUR_MIN);
            if (type == 1) {
                timePicker.setTime(new Date(1000 * startTime), 1);
            } else {
                timePicker.setTime(new Date(1000 * endTime), 1);
            }
            timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) throws ParseException {
                    // The chosen Date is cut back to whole seconds by integer division, so
                    // 1,700,000,059,999 ms is stored as 1,700,000,059.
                    if (type == 1) {
                        tvSubscribeStart.setText(DateUtils.formatMonthDayTime(date));
                        startTime = date.getTime()/1000;
                        timePicker = null;
                    }else if(type == 2){
                        tvSubscribeEnd.setText(DateUtils.formatMonthDayTime(date));
                        endTime = date.getTime()/1000;
                        timePicker = null;
                    }
                }
            });

            // Dismissing without choosing also releases the picker. The stored time and its label
            // stay as they were.
            timePicker.setOnDismissListener(new TimePickerView.OnDismissListener() {
                @Override
                public void onDismiss() throws ParseException {
                    timePicker = null;
                }
            });
        }
        timePicker.show();
    }

    protected OrderModePresenter createPresenter() {
        return new OrderModePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_mode_setting;
    }

    /**
     * Loads the location list separately from the mode request made in onCreate.
     */
    @Override
    protected void initData() {
        super.initData();
        ((OrderModePresenter)mPresenter).loadOrderLocation(serviceType);
    }

    /**
     * The add-location control tv_input_limit stays visible only while fewer than three locations
     * exist: a size of 2 shows it, and a size of 3 hides it.
     */
    private void updateLimitVisibility(int size) {
        if (size < 3) {
            tvInputLimit.setVisibility(View.VISIBLE);
        } else {
            tvInputLimit.setVisibility(View.GONE);
        }
    }

    //关闭界面
    public void closePage() {
        finish();
    }

    /**
     * Removes entries whose id matches, then refreshes the list and the add control. It needs
     * showOrderLocations to have built the adapter already, because adapter is used without a null
     * check.
     */
    public void removeOrderLocation(int id) {
        for (int i = 0; i < sendLocations.size(); i++)
            if (sendLocations.get(i).getId() == id) {
                sendLocations.remove(i);
            }
        this.adapter.notifyDataSetChanged();

        this.updateLimitVisibility(sendLocations.size());
    }

    public void showOrderLocations(List<OrderLocationBean.DataBean.SendOrderLocationBean> locations) {
        this.sendLocations.clear();
        // A null list counts as zero for the add control. Only a non-null list changes the list's
        // visibility, and the list is hidden when it is empty.
        this.updateLimitVisibility(locations == null ? 0 : locations.size());
        if (locations != null) {
            if (locations.size() == 0) rvMode.setVisibility(View.GONE);
            else rvMode.setVisibility(View.VISIBLE);
            this.sendLocations.addAll(locations);
            // The adapter, layout manager and click handler are set up once, on the first non-null
            // result. Later results only refill sendLocations and notify the adapter.
            if (adapter == null) {
                adapter = new OrderModeAdapter(getBaseContext(), sendLocations, R.layout.item_mode_setting_list);
                this.rvMode.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                this.rvMode.setAdapter(adapter);
                // position indexes sendLocations directly, which lines up because the adapter was
                // built on that list. The tapped item's id is sent to updateOrderMode.
                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                        ((OrderModePresenter) mPresenter).updateOrderMode(sendLocations.get(position).getId());
                    }
                });
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * One dispatcher handles all eleven clickable views, branching on the id of the clicked view.
     */
    @OnClick({R.id.iv_back, R.id.ll_send_orders, R.id.ll_grab_orders, R.id.tv_mode_current_time, R.id.tv_mode_subscribe, R.id.tv_mode_complete, R.id.tv_input_limit, R.id.tv_subscribe_start, R.id.tv_subscribe_end, R.id.tv_commit, R.id.tv_mode_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_send_orders:
                // The chosen order-type tile turns black and the other takes the eeeeee colour.
                // The mode row is offered only for send orders.
                orderType=1;
                tvPaiXian.setBackgroundResource(R.color.black);
                tvQiangXian.setBackgroundResource(R.color.eeeeee);
                llMode.setVisibility(View.VISIBLE);
                tvModeCommit.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_grab_orders:
                orderType=0;
                tvPaiXian.setBackgroundResource(R.color.eeeeee);
                tvQiangXian.setBackgroundResource(R.color.black);
                llMode.setVisibility(View.GONE);
                tvModeCommit.setVisibility(View.VISIBLE);
                break;
            // Both commit buttons send the same five values, so either one saves the current state
            // unchanged.
            case R.id.tv_mode_commit:
                ((OrderModePresenter) mPresenter).saveOrderSettings(serviceType, orderType, modeType, startTime, endTime);
                break;
            case R.id.tv_commit:
                ((OrderModePresenter) mPresenter).saveOrderSettings(serviceType, orderType, modeType, startTime, endTime);
                break;
            // Mode 1 shows only the current-time section, 2 shows only the subscribe section, and
            // 3 shows both. The chosen button gets the mode_on shape and the other two lose their
            // background.
            case R.id.tv_mode_current_time:
                llCurrentTime.setVisibility(View.VISIBLE);
                llSubscribe.setVisibility(View.GONE);
                tvModeCurrentTime.setBackgroundResource(R.drawable.shape_corner_mode_on);
                tvModeSubscribe.setBackground(null);
                tvModeComplete.setBackground(null);
                modeType = 1;
                break;
            case R.id.tv_mode_subscribe:
                llCurrentTime.setVisibility(View.GONE);
                llSubscribe.setVisibility(View.VISIBLE);
                tvModeCurrentTime.setBackground(null);
                tvModeSubscribe.setBackgroundResource(R.drawable.shape_corner_mode_on);
                tvModeComplete.setBackground(null);
                modeType = 2;
                break;
            case R.id.tv_mode_complete:
                llCurrentTime.setVisibility(View.VISIBLE);
                llSubscribe.setVisibility(View.VISIBLE);
                tvModeCurrentTime.setBackground(null);
                tvModeComplete.setBackgroundResource(R.drawable.shape_corner_mode_on);
                tvModeSubscribe.setBackground(null);
                modeType = 3;
                break;
            // Launches the address picker with the stored city, or a string resource when no city
            // is stored. The result returns through onActivityResult under addressRequestCode.
            case R.id.tv_input_limit:
                SelectAddressActivity.start(this, 5, (String) SpUtils.getValue(this, "city", getString(R.string.sehnzhen)), addressRequestCode);
                break;
            case R.id.tv_subscribe_start:
                showTimePicker(1);
                break;
            case R.id.tv_subscribe_end:
                showTimePicker(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is used only when it answers addressRequestCode, carries result code 1001 and
        // has non-null data. Anything else, such as a cancelled pick, sends nothing.
        if (requestCode == addressRequestCode && resultCode == 1001 && data != null) {
            String address = data.getStringExtra("address");
            // Missing coordinates default to 0 and are passed on as they are.
            double longitude = data.getDoubleExtra("lng", 0);
            double latitude = data.getDoubleExtra("lat", 0);
            ((OrderModePresenter) mPresenter).updateLocation(serviceType, address, longitude, latitude);
        }
    }

    /**
     * Despite its name, this method reloads the location list through loadOrderLocation, not the
     * order mode.
     */
    public void reloadOrderMode() {
        ((OrderModePresenter)mPresenter).loadOrderLocation(serviceType);
    }


    /**
     * Restores saved settings using the same view changes as the matching click branches, so the
     * screen looks as if the user had made those choices.
     */
    public void applyOrderMode(OrderModeBean.DataBean bean) {
        orderType = bean.getOrder_type();
        modeType = bean.getType();
        if (orderType == 0) {
            tvPaiXian.setBackgroundResource(R.color.eeeeee);
            tvQiangXian.setBackgroundResource(R.color.black);
            llMode.setVisibility(View.GONE);
            tvModeCommit.setVisibility(View.VISIBLE);
        }
        else {
            tvPaiXian.setBackgroundResource(R.color.black);
            tvQiangXian.setBackgroundResource(R.color.eeeeee);
            llMode.setVisibility(View.VISIBLE);
            tvModeCommit.setVisibility(View.VISIBLE);
            // A mode outside 1 to 3 is still stored in modeType but leaves the mode buttons and
            // sections unchanged.
            if(modeType == 1){
                llCurrentTime.setVisibility(View.VISIBLE);
                llSubscribe.setVisibility(View.GONE);
                tvModeCurrentTime.setBackgroundResource(R.drawable.shape_corner_mode_on);
                tvModeSubscribe.setBackground(null);
                tvModeComplete.setBackground(null);
            }else if(modeType == 2){
                llCurrentTime.setVisibility(View.GONE);
                llSubscribe.setVisibility(View.VISIBLE);
                tvModeCurrentTime.setBackground(null);
                tvModeSubscribe.setBackgroundResource(R.drawable.shape_corner_mode_on);
                tvModeComplete.setBackground(null);
            }
            else if(modeType == 3){
                llCurrentTime.setVisibility(View.VISIBLE);
                llSubscribe.setVisibility(View.VISIBLE);
                tvModeCurrentTime.setBackground(null);
                tvModeComplete.setBackgroundResource(R.drawable.shape_corner_mode_on);
                tvModeSubscribe.setBackground(null);
            }
        }
        // A start time of 0 in the bean keeps the local default of now and shows it. Any other
        // value replaces startTime and is sent back on the next commit.
        if (bean.getStart_time() == 0){
            tvSubscribeStart.setText(DateUtils.formatMonthDayTime(startTime));
        }
        else {
            startTime = bean.getStart_time();
            tvSubscribeStart.setText(DateUtils.formatMonthDayTime(bean.getStart_time()));
        }
        // The end time is handled the same way: 0 keeps the local endTime default, and any other
        // value replaces it.
        if (bean.getEnd_time() == 0){
            tvSubscribeEnd.setText(DateUtils.formatMonthDayTime(endTime));
        }
        else {
            endTime = bean.getEnd_time();
            tvSubscribeEnd.setText(DateUtils.formatMonthDayTime(bean.getEnd_time()));
        }
    }
}
