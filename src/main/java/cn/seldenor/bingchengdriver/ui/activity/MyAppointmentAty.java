/*
 * Shows the driver's appointment orders as a paged, pull-to-refresh list. The "from" intent extra
 * chooses one of three presenter loads ("Special", "Taxi" or "Express"), and the refresh listener
 * and onResume both dispatch through that same choice. The presenter answers through
 * showAppointments, which appends to the shared orders list, and through onSucceed or onError,
 * which close the spinner for the current page. The page counter is shared state: refresh and
 * resume reset it to 1, load-more advances it, and an error rolls it back by one.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.adapter.MyApointmentAdapter;
import cn.seldenor.bingchengdriver.presenter.MyAppointmentPresenter;
import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.ezcx.client.apublic.model.entity.AppointmentBean;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusOrderDetailActivity;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyAppointmentAty extends BaseActivity {

    @Bind(R.id.rv_order)
    RecyclerView rvOrder;
    @Bind(R.id.mrl_refresh)
    MaterialRefreshLayout mrlRefresh;

    private MyApointmentAdapter adapter;
    /**
     * 1-based page index sent to the presenter; finishRefreshing also reads it to tell a refresh
     * (1) from a load-more (above 1).
     */
    private int page = 1;
    private List<AppointmentBean.DataBean.OrdersBean> orders = new ArrayList<>();
    /**
     * Value of the "from" intent extra; any value other than the three checked strings, null
     * included, issues no load request.
     */
    String from;

    @Override
    protected BasePresenter initPresenter() {
        return newPresenter();
    }

    protected MyAppointmentPresenter newPresenter() {
        return new MyAppointmentPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_route;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitle(R.string.mine_center_my_appointment, "", false, 0, null);

        from = getIntent().getStringExtra("from");

        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                page = 1;
                // Clearing before the request lets showAppointments, which only appends, rebuild
                // the list from page 1.
                orders.clear();
                if ("Special".equals(from)) {
                    ((MyAppointmentPresenter) mPresenter).loadAppointmentHistory(page);
                } else if ("Taxi".equals(from)) {
                    ((MyAppointmentPresenter) mPresenter).loadAppointments(page);
                } else if ("Express".equals(from)) {
                    ((MyAppointmentPresenter) mPresenter).loadPendingAppointments(page);
                }
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // With nothing loaded the page stays put, so load-more on an empty list asks for
                // the same page again instead of skipping one.
                if (orders.size() > 0) {
                    page++;
                }
                if ("Special".equals(from)) {
                    ((MyAppointmentPresenter) mPresenter).loadAppointmentHistory(page);
                } else if ("Taxi".equals(from)) {
                    ((MyAppointmentPresenter) mPresenter).loadAppointments(page);
                } else if ("Express".equals(from)) {
                    ((MyAppointmentPresenter) mPresenter).loadPendingAppointments(page);
                }
            }
        });
    }

    @Override
    public void onSucceed() {
        super.onSucceed();
        finishRefreshing();
    }

    @Override
    public void onError() {
        super.onError();
        // finishRefreshing runs before the rollback so it still sees the failed page: a failed
        // load of page 2 closes the load-more spinner, then page drops to 1 so the next load-more
        // asks for page 2 again.
        finishRefreshing();
        if (page > 1) {
            page--;
        }
    }

    private void finishRefreshing() {
        if (page == 1) {
            mrlRefresh.finishRefresh();
        } else {
            mrlRefresh.finishRefreshLoadMore();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen discards the loaded orders and reloads from page 1.
        page = 1;
        orders.clear();
        if ("Special".equals(from)) {
            ((MyAppointmentPresenter) mPresenter).loadAppointmentHistory(page);
        } else if ("Taxi".equals(from)) {
            ((MyAppointmentPresenter) mPresenter).loadAppointments(page);
        } else if ("Express".equals(from)) {
            ((MyAppointmentPresenter) mPresenter).loadPendingAppointments(page);
        }
    }

    /**
     * Appends the received orders; null data or an empty order list adds nothing, but the adapter
     * is still set up or notified and load-more is updated.
     */
    public void showAppointments(AppointmentBean.DataBean data) {
        if (data != null && data.getOrders().size() > 0) {
            orders.addAll(data.getOrders());
        }
        // The layout manager, divider and adapter are set up once over the shared orders list;
        // later calls only notify the adapter.
        if (adapter == null) {
            rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
            adapter = new MyApointmentAdapter(this, orders, R.layout.item_taxi_appointment2);
            rvOrder.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, RecyclerViewHolder holder, int position) {
                    Activity currentActivity = ActivityStack.getCurrentActivity();
                    // Details open only when the car status is 1 and the tapped order's service
                    // type is 2; status 1 with any other type does nothing, and any other status
                    // shows a toast.
                    if (App.getCurrentUser().getCar_status().getStasus() == 1) {
                        if (orders.get(position).getService_type() == 2) {
                            ExpressbusOrderDetailActivity.start(currentActivity,orders.get(position).getStroke_id());
                        }
                    } else {
                        ToastUtils.show(getBaseContext(), getString(R.string.not_out_yet));
                    }
                }
            });


        } else {
            adapter.notifyDataSetChanged();
        }
        // Load-more stays enabled only when data is present and getMore is non-zero.
        mrlRefresh.setLoadMore(data == null || data.getMore() == 0 ? false : true);
    }
}
