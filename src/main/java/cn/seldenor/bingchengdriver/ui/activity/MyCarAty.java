/*
 * Lists the driver's cars in a paged, pull-to-refresh list and offers an add-car button. onResume
 * and the refresh listener ask the presenter for a page; the presenter calls back showCars with
 * the data, and onSucceed or onError to close the matching spinner. The page field is shared: 1
 * means a fresh list that replaces the cars, larger values append, and a failed load rolls it back
 * by one.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.adapter.MyCarAdapter;
import cn.seldenor.bingchengdriver.presenter.MyCarPresenter;
import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.ezcx.client.apublic.model.entity.ExpressMycarBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyCarAty extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.rv_order)
    SwipeMenuRecyclerView rvOrder;
    @Bind(R.id.mrl_refresh)
    MaterialRefreshLayout mrlRefresh;
    @Bind(R.id.add_mycar)
    TextView addMycar;

    private MyCarAdapter adapter;
    private List<ExpressMycarBean.DataBean.CarsBean> cars = new ArrayList<>();
    /**
     * 1-based page index; showCars and finishRefreshing both branch on whether it equals 1.
     */
    private int page = 1;
    String serviceTypeId;


    @Override
    protected BasePresenter initPresenter() {
        return newPresenter();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resuming reloads page 1; showCars clears the old cars when that page arrives, so the
        // list is not cleared here.
        page = 1;
        ((MyCarPresenter) mPresenter).loadMyCars(page);
    }

    @Override
    protected void initData() {
        super.initData();
        addMycar.setOnClickListener(this);

        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                page = 1;
                cars.clear();
                ((MyCarPresenter) mPresenter).loadMyCars(page);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page only advances when cars are already loaded, so load-more on an empty
                // list asks for page 1 again.
                if (cars.size() > 0) {
                    page++;
                }
                ((MyCarPresenter) mPresenter).loadMyCars(page);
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
        // finishRefreshing must run before the rollback: a failed page 3 closes the load-more
        // spinner, then page becomes 2 so the next load-more retries page 3.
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


    protected MyCarPresenter newPresenter() {
        return new MyCarPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mycar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        serviceTypeId = (String) SpUtils.getValue(getApplicationContext(), "serviceTypeId", "");
    }

    public void showCars(ExpressMycarBean.DataBean data) {
        // Page 1 replaces the list, so a refresh or resume result is not appended to stale cars; a
        // null or empty cars list adds nothing.
        if (page == 1) {
            cars.clear();
        }
        if (data.getCars()!=null && data.getCars().size()>0){
            cars.addAll(data.getCars());
        }
        // Layout manager, divider and adapter are set up once over the shared cars list; later
        // results only notify the adapter.
        if (adapter == null) {
            rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1, R.drawable.shape_divider));
            adapter = new MyCarAdapter(this, cars);
            rvOrder.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Load-more is offered only while getMore is non-zero.
        mrlRefresh.setLoadMore(data.getMore() == 0 ? false : true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_mycar) {
            // Only a driver whose getExpress_owner_certify value is 1 may add a car; the next
            // screen is told the request comes from myCar with service type 2.
            if (App.getCurrentUser().getExpress_owner_certify()==1) {

                Intent intent = new Intent(getBaseContext(), DriverAuthNext2Aty.class);
                intent.putExtra("from", "myCar");
                intent.putExtra("service_type",2);
                startActivity(intent);
            } else {
                ToastUtils.show(getBaseContext(),getString(R.string.uncertified_express));
            }
        }
    }
}
