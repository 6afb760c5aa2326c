/*
 * Lists strokes page by page with pull-to-refresh and load-more, and opens a screen that depends
 * on the stroke when an item is tapped. onResume and pull-to-refresh reset page to 1 and ask
 * MyRoutePresenter to load, while load-more asks for the next page. showStrokes takes a loaded
 * page, and onSucceed or onError end the matching refresh animation. A tap picks a screen from the
 * item's service type and start state, or first asks the presenter for orders. openExpressOrder
 * and openSubstituteOrder then choose between the detail and bill-confirmation screens from the
 * order's stroke status.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.adapter.MyOrderAdapter;
import cn.seldenor.bingchengdriver.presenter.MyRoutePresenter;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteConfirmBillAty;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteEvaluateFinishAty;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteEvaluatingAty;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteOrderDetailActivity;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.ezcx.client.apublic.model.entity.OrdersBean;
import cn.seldenor.ezcx.client.apublic.model.entity.StrokeEntity;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusConfirmBillAty;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusEvaluateFinishAty;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusEvaluatingAty;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusOrderDetailActivity;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 *  我的订单
 */
public class MyRouteAty extends BaseActivity {


    @Bind(R.id.rv_order)    RecyclerView            rvOrder;
    private MyOrderAdapter adapter;
    /**
     * A page number starting at 1, shared by the loaders, showStrokes and updateRefreshState; page
     * 1 means a fresh list.
     */
    private int            page = 1;

    /**
     * The list handed to the adapter. It is cleared and refilled in place and never replaced.
     */
    private List<StrokeEntity.DataBean.StrokesBean> strokes = new ArrayList<>();

    @Bind(R.id.mrl_refresh)
    MaterialRefreshLayout mrlRefresh;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected MyRoutePresenter createPresenter() {
        return new MyRoutePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_route;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        setTitle(R.string.mine_center_my_order, "", false, 0, null);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                page = 1;
                ((MyRoutePresenter) mPresenter).loadRoutes(page);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page advances only when something is already listed. With an empty list,
                // load-more asks for the same page again, e.g. page stays 1.
                if(strokes.size() > 0)
                    page = page + 1;
                ((MyRoutePresenter) mPresenter).loadRoutes(page);
            }
        });
    }

    @Override
    public void onSucceed() {
        super.onSucceed();
        updateRefreshState();
    }

    @Override
    public void onError() {
        super.onError();
        updateRefreshState();
    }

    /**
     * Page 1 means the request was a refresh, so that animation is ended; any later page ends the
     * load-more animation instead.
     */
    private void updateRefreshState() {
        if (page == 1)
            mrlRefresh.finishRefresh();
        else
            mrlRefresh.finishRefreshLoadMore();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen restarts the list from the first page.
        page = 1;
        ((MyRoutePresenter) mPresenter).loadRoutes(page);
    }

    public void showStrokes(StrokeEntity.DataBean data) {

        // A first page replaces the list and later pages are appended, e.g. page 2 adds its
        // strokes after those of page 1.
        if (page == 1)
            strokes.clear();
        // A null data or an empty page adds nothing, but the adapter is still set up or notified
        // below.
        if (data!=null && data.getStrokes().size() > 0) {
            strokes.addAll(data.getStrokes());
        }

        // The layout manager, divider, adapter and click handler are set up once, on the first
        // result; later results only notify the adapter.
        if (adapter == null) {//new
            rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
            adapter = new MyOrderAdapter(this, strokes, R.layout.item_route);
            rvOrder.setAdapter(adapter);

            // Items are dispatched by service type 2 (express bus) or 4, then by is_start. A value
            // of 1 (not started) opens the order detail, 2 (in progress) asks the presenter for
            // passengers or orders first, and 3 (finished) opens either the finished evaluation
            // screen or the evaluating screen.
            adapter. setOnItemClickListener((itemView, holder, pos) -> {
                    Activity activity = ActivityStack.getCurrentActivity();
                    if (strokes.get(pos).getService_type() == 2) {//快运巴士
                        if (strokes.get(pos).getIs_start() == 1) {//未开始
                            ExpressbusOrderDetailActivity.start(activity, strokes.get(pos).getStroke_id());
                        } else if (strokes.get(pos).getIs_start() == 2) {//进行中
                            ((MyRoutePresenter) mPresenter).loadPassengers(strokes.get(pos).getStroke_id());
                        } else if (strokes.get(pos).getIs_start() == 3) {//已结束

                            // A carpool trip, or one with all comments in, opens the finished
                            // evaluation screen; any other finished trip opens the evaluating
                            // screen.
                            if (strokes.get(pos).getIs_pooling() == 1) {//拼车订单,直接打开
                                ExpressbusEvaluateFinishAty.start(this, strokes.get(pos).getStroke_id(), 10);
                            } else if (strokes.get(pos).getIs_all_comment() == 1) {
                                ExpressbusEvaluateFinishAty.start(this, strokes.get(pos).getStroke_id(), 10);
                            } else {
                                ExpressbusEvaluatingAty.start(activity, null, strokes.get(pos).getStroke_id(),0);
                            }
                        }
                    }
                    if (strokes.get(pos).getService_type() == 4){
                        if (strokes.get(pos).getIs_start() == 1){//未开始
                            SubstituteOrderDetailActivity.start(activity,strokes.get(pos).getStroke_id());
                        }else if (strokes.get(pos).getIs_start() == 2){
                            ((MyRoutePresenter) mPresenter).loadSubstituteOrders(strokes.get(pos).getStroke_id());
                        }else if (strokes.get(pos).getIs_start() == 3){
                            if (strokes.get(pos).getIs_all_comment() == 1){
                                SubstituteEvaluateFinishAty.start(this, strokes.get(pos).getStroke_id(), 10);
                            }else {
                                SubstituteEvaluatingAty.start(activity,null,strokes.get(pos).getStroke_id());
                            }
                        }

                    }
            });


        } else {
            adapter.notifyDataSetChanged();
        }
        // Load-more stays on only while the response reports more pages; a null response turns it
        // off.
        mrlRefresh.setLoadMore(data != null && data.getMore() != 0);

    }

    OrdersBean serviceOrder;
    /**
     * Uses the first order whose is_service is 1, and opens nothing if there is none. A status
     * below 130 opens the order detail, exactly 130 opens bill confirmation, and anything higher
     * opens nothing, e.g. 120 gives the detail screen and 140 gives no screen.
     */
    public void openExpressOrder(int stroke_id, List<OrdersBean> orders) {
        if (orders != null) {
            serviceOrder = null;
            for (int i = 0; i < orders.size(); i++) {
                if (orders.get(i).getIs_service() == 1) {
                    serviceOrder = orders.get(i);
                    break;
                }
            }
            if (serviceOrder == null)
                return;
             if (serviceOrder.getStroke_status()< 130) {
                ExpressbusOrderDetailActivity.start(this, stroke_id);
            } else if (serviceOrder.getStroke_status() == 130) {
                ExpressbusConfirmBillAty.start(this, serviceOrder.getOrder_id(),stroke_id);
            }
        }
    }

    public void openSubstituteOrder(int strokeId,List<OrdersBean> ordersBeen){
        if (ordersBeen != null ){
            // Only the first order decides the screen, so the list must not be empty; the status
            // thresholds are the same as in openExpressOrder.
            OrdersBean order = ordersBeen.get(0);
            if (order.getStroke_status() < 130){
                SubstituteOrderDetailActivity.start(this, strokeId);
            } else if (order.getStroke_status() == 130) {
                SubstituteConfirmBillAty.start(this, order.getOrder_id(), strokeId);
            }
        }
    }



}
