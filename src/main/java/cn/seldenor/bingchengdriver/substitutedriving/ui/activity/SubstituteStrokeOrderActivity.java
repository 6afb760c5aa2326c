/*
 * Lists the orders of one stroke and lets the driver message, call, cancel or mark pickup for each
 * passenger. start launches it for a result with the stroke id, and initData sends that id to the
 * presenter. showOrders copies each loaded list into one shared list, which the adapter, the
 * carpool button and the result handlers all read. Adapter callbacks record the tapped position in
 * selectedIndex, and onActivityResult and finishWithOrder later use it to answer the caller. A
 * receiver registered on the first showOrders reloads the orders on each broadcast until onDestroy
 * unregisters it.
 */
package cn.seldenor.bingchengdriver.substitutedriving.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.substitutedriving.R;
import cn.seldenor.bingchengdriver.substitutedriving.adapter.PassengerListAdapter;
import cn.seldenor.bingchengdriver.substitutedriving.presenter.StrokeOrderPresenter;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.ezcx.client.apublic.model.entity.OrdersBean;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.client.apublic.utils.TtsController;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 行程订单列表
 */

public class SubstituteStrokeOrderActivity extends BaseActivity {

    protected TtsController appHelper;
    private PassengerListReceiver passengerListReceiver;

    /**
     * The context must be an Activity, because it is cast in order to start this screen for a
     * result under requestCode. The id travels under the mStrokeId extra.
     */
    public static void start(Context context, int mStrokeId, int requestCode) {
        Intent intent = new Intent(context, SubstituteStrokeOrderActivity.class);
        intent.putExtra("mStrokeId", mStrokeId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Created empty in initData and afterwards only cleared and refilled, so the adapter built
     * from it sees every reload.
     */
    private List<OrdersBean> orders;
    private RecyclerView orderList;
    PassengerListAdapter passengerAdapter;
    /**
     * The position last passed to cancelOrder or pickUpFirst. onActivityResult and finishWithOrder
     * use it to index orders.
     */
    private int selectedIndex;
    private TextView stopCarpoolingButton;
    int strokeId;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.appHelper = TtsController.getInstance(getApplicationContext());
    }

    @Override
    protected void initView() {
        super.initView();
        orderList = (RecyclerView) findViewById(R.id.rv_order);
        stopCarpoolingButton = (TextView) findViewById(R.id.tv_stop_carpooling);
    }

    @Override
    protected void initData() {
        super.initData();
        strokeId = getIntent().getIntExtra("mStrokeId", 0);
        // The list must exist before loadOrders, because showOrders clears it and the adapter
        // keeps this same instance.
        orders = new ArrayList<>();
        ((StrokeOrderPresenter) mPresenter).loadOrders(strokeId);
    }

    protected StrokeOrderPresenter createPresenter() {
        return new StrokeOrderPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_list;
    }

    public void showOrders(List<OrdersBean> orders, int carpooling) {
        // A null list keeps the previous orders, but the views below are still refreshed.
        if (orders != null) {
            this.orders.clear();
            this.orders.addAll(orders);
        }

        // The adapter, layout manager, divider and listener are set up on the first call only.
        // Later calls just notify the adapter that the list was refilled.
        if (this.passengerAdapter == null) {
            this.passengerAdapter = new PassengerListAdapter(this, this.orders, R.layout.substitute_item_eb_passenger_list);
            this.orderList.setLayoutManager(new LinearLayoutManager(this));
            this.orderList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.shape_divider));
            this.orderList.setAdapter(this.passengerAdapter);
            this.passengerAdapter.setOnClickListener(new PassengerListAdapter.OnPassengerActionListener() {
                @Override
                public void sendMessage(String identify, String nickname, String avatar) {
                    Intent intent = (Intent) Router.route(SubstituteStrokeOrderActivity.this, "activity://app.ChatActivity");
                    intent.putExtra("identify", identify);
                    intent.putExtra("nickName", nickname);
                    // Opens the chat screen for a one-to-one conversation, using the passenger's
                    // identify and nickname. The avatar argument is not passed on.
                    intent.putExtra("type", TIMConversationType.C2C);
                    startActivity(intent);
                }

                @Override
                public void callPassenger(String phone, int position) {
                    callMobile(phone, position);
                }

                @Override
                public void cancelOrder(OrdersBean order, int position) {
                    // Request code 1 is the one onActivityResult acts on, and the stored index
                    // tells it which order was cancelled.
                    selectedIndex = position;
                    Intent cancelIntent = new Intent(getBaseContext(), SubstituteDriverCancelOrderActivity.class);
                    cancelIntent.putExtra("orderId", order.getOrder_id());
                    startActivityForResult(cancelIntent, 1);
                }

                @Override
                public void cannotContact(OrdersBean order, int position) {
                    // Unlike cancel, this opens its screen without asking for a result and leaves
                    // selectedIndex unchanged.
                    Intent connectIntent = new Intent(getBaseContext(), SubstituteConnectNotAty.class);
                    connectIntent.putExtra("orderId", order.getOrder_id());
                    startActivity(connectIntent);
                }

                @Override
                public void pickUpFirst(OrdersBean order, int position) {
                    selectedIndex = position;
                    // A stroke status below 100 sends switch value 1 for the order, and any other
                    // status sends 2.
                    if (order.getStroke_status() < 100) {
                        ((StrokeOrderPresenter) mPresenter).setCarpoolingSwitch(order.getOrder_id(), 1);
                    } else {
                        ((StrokeOrderPresenter) mPresenter).setCarpoolingSwitch(order.getOrder_id(), 2);
                    }
                }
            });
        } else {
            this.passengerAdapter.notifyDataSetChanged();
        }

        // An empty list changes nothing here. Otherwise the button shows only when the first
        // order's is_pooling is 1, and its label follows carpooling, where 1 selects the stop
        // text.
        if (this.orders.size() > 0) {
            this.stopCarpoolingButton.setVisibility(this.orders.get(0).getIs_pooling() == 1 ? View.VISIBLE : View.GONE);
            this.stopCarpoolingButton.setText(carpooling == 1 ? getString(R.string.stop_carpooling) : getString(R.string.continue_carpooling));
        }

        // Register only once; this method runs again on every reload
        if (this.passengerListReceiver == null) {
            this.passengerListReceiver = new PassengerListReceiver();
            registerReceiver(this.passengerListReceiver, new IntentFilter("cn.seldenor.bingchengdriver.PASSENGER_LIST_EVENT"));
        }
    }

    public void onStopOrContinueJoin(View view) {
        // The stroke is sent to the presenter only when at least one order is loaded.
        if (this.orders.size() > 0) {
            ((StrokeOrderPresenter) mPresenter).stopOrContinueJoin(strokeId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a confirmed result from the cancel screen started with request code 1.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // With one order in the list, the app goes back to the SubstituteActivity home screen,
            // the same way SubstituteOrderCompleteActivity does. Otherwise the caller gets the
            // cancelled order's id and this screen closes.
            if (orders.size() == 1) {
                if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity")) {
                    ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity");
                } else {
                    ActivityStack.getInstance().finishAll();
                    startActivity((Intent) Router.route(this, "activity://app.SubstituteActivity"));
                }
            } else {
                Intent intent = new Intent();
                // selectedIndex was set by cancelOrder just before the cancel screen opened, so
                // the list must still hold that position.
                intent.putExtra("cancelOrderId", orders.get(selectedIndex).getOrder_id());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Returns the order at selectedIndex to the caller under the order extra and closes. The index
     * comes from the last cancel or pickup tap.
     */
    public void finishWithOrder() {
        Intent intent = new Intent();
        intent.putExtra("order", orders.get(selectedIndex));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Applies the same label rule as showOrders but does not change the button's visibility.
     */
    public void updateCarpoolButton(int carpooling) {
        stopCarpoolingButton.setText(carpooling == 1 ? getString(R.string.stop_carpooling) : getString(R.string.continue_carpooling));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when showOrders never ran, in which case nothing was registered.
        if (this.passengerListReceiver != null) {
            unregisterReceiver(this.passengerListReceiver);
            this.passengerListReceiver = null;
        }
    }

    protected class PassengerListReceiver extends BroadcastReceiver {
        protected PassengerListReceiver() {
        }

        /**
         * Each broadcast reloads the same stroke id. The receiver field is already set, so
         * showOrders does not register a second receiver.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            ((StrokeOrderPresenter) mPresenter).loadOrders(strokeId);
        }
    }

}
