/*
 * Lists the passenger orders of one stroke and lets the driver message, call, cancel or advance
 * each one. initData reads the stroke id, requests a load with request_type 1 and registers for
 * EventBus. onOrdersLoaded refills the shared orders list and recomputes hasServiceOrder. It also
 * builds the adapter and the broadcast receiver once each. When a pushed OkhttpBean reports order
 * status 8, a request_type 2 reload is made, which also shows a cancellation dialog. Adapter
 * callbacks record clickedPosition, which onActivityResult and returnOrder later use to return an
 * order to the caller. onDestroy undoes both registrations.
 */
package cn.seldenor.ezcx.expressbus.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.ezcx.client.apublic.model.entity.ConnectionBean;
import cn.seldenor.ezcx.client.apublic.model.entity.OkhttpBean;
import cn.seldenor.ezcx.client.apublic.model.entity.OrdersBean;
import cn.seldenor.ezcx.client.apublic.ui.CancelAty;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.client.apublic.utils.TtsController;
import cn.seldenor.ezcx.expressbus.R;
import cn.seldenor.ezcx.expressbus.adapter.PassengerListAdapter;
import cn.seldenor.ezcx.expressbus.presenter.StrokeOrderPresenter;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExpressbusStrokeOrderActivity extends BaseActivity {

    /**
     * The context is cast to Activity, so passing a non-Activity context throws
     * ClassCastException. The id travels under "mStrokeId", which initData reads back.
     */
    public static void start(Context context, int strokeId, int requestCode) {
        Intent intent = new Intent(context, ExpressbusStrokeOrderActivity.class);
        intent.putExtra("mStrokeId", strokeId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    private RecyclerView orderList;
    private TextView stopCarpoolingButton;
    private PassengerListAdapter passengerAdapter;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled but never
     * replaced. A new list would not be seen by notifyDataSetChanged.
     */
    private List<OrdersBean> orders;
    /**
     * Index into orders, set by the cancel and pick-up callbacks and read by onActivityResult and
     * returnOrder.
     */
    private int clickedPosition;
    private OrderListReceiver receiver;
    private Gson gson;
    /**
     * Makes sure the status-8 tip and the request_type 2 reload happen at most once per activity
     * instance.
     */
    boolean passengerCancelShown = false;//乘客取消订单、更新提示
    boolean canJoin = true;
    int strokeId;
    /**
     * 1 if any loaded order has is_service 1, otherwise 0. It is recomputed on each load and
     * passed to the evaluation screen.
     */
    int hasServiceOrder = 0;
    protected TtsController toastHelper;

    @Override
    protected BasePresenter initPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        toastHelper = TtsController.getInstance(getApplicationContext());
    }

    @Override
    protected void initView() {
        super.initView();
        orderList = (RecyclerView) findViewById(R.id.rv_order);
        stopCarpoolingButton = (TextView) findViewById(R.id.tv_stop_carpooling);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OkhttpBean t) {
        // The Gson instance is created on the first event and reused for later ones.
        if (this.gson == null) {
            this.gson = new Gson();
        }
        // Gson throws on malformed JSON. A null result skips all handling.
        ConnectionBean bean = gson.fromJson(t.getText(), ConnectionBean.class);
        if (bean != null) {
            if (bean.getStatus() == 200) {//获取数据成功
                if (bean.getData() != null) {
                    // Only order_status 8 reacts. It queues the tip on toastHelper and reloads
                    // with request_type 2, which makes onOrdersLoaded show a cancel dialog.
                    if (bean.getData().getOrder_status() == 8 && !passengerCancelShown) {
                        passengerCancelShown = true;//只弹窗一次
                        toastHelper.enqueueText(getString(R.string.passenger_cancel_order_tip3));
                        ((StrokeOrderPresenter) mPresenter).loadStrokeOrders(strokeId, 2);
                    }
                }
            } else if (bean.getStatus() == 16) {/*强制下线*/
                // Status 16 sends an explicit broadcast aimed at a named receiver component, not a
                // filtered one.
                Intent intent = new Intent("cn.seldenor.bingchengdriver.FORCE_OFFLINE");
                intent.setComponent(new ComponentName("cn.seldenor.bingchengdriver", "cn.seldenor.bingchengdriver.receiver.ForceOfflineReceiver"));
                sendBroadcast(intent);
            }
        }
    }

    /**
     * The dialog is built on ActivityStack's current activity and cannot be dismissed by back or
     * outside touch. Confirming with returnToMain true only dismisses it. With false, it also
     * returns the app to the main activity.
     */
    private void showCancelDialog(String text, final boolean returnToMain) {
        View view = View.inflate(this, R.layout.expressbus_dialog_eb_passenger_cancel_order, null);
        final AlertDialog cancelDialog = new AlertDialog.Builder(ActivityStack.getCurrentActivity())
                .setView(view)
                .setCancelable(false)
                .create();
        //确定
        view.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
                if (!returnToMain) {
                    // If the main activity is on the stack, every other activity is finished.
                    // Otherwise everything is finished and the main activity is started through
                    // the router.
                    if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.MainActivity")) {
                        ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.MainActivity");
                    } else {
                        ActivityStack.getInstance().finishAll();
                        Intent intent = (Intent) Router.route(ExpressbusStrokeOrderActivity.this, "activity://app.MainActivity");
                        startActivity(intent);
                    }
                }
            }
        });
        // Null or empty text keeps the layout's default description.
        if (!TextUtils.isEmpty(text)) {
            ((TextView) view.findViewById(R.id.tv_desc)).setText(text);//提示内容
        }
        cancelDialog.show();
    }

    @Override
    protected void initData() {
        super.initData();
        strokeId = getIntent().getIntExtra("mStrokeId", 0);
        // Must be created before the first load, because onOrdersLoaded clears and refills this
        // list.
        orders = new ArrayList<>();
        ((StrokeOrderPresenter) mPresenter).loadStrokeOrders(strokeId, 1);
        // Balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    protected StrokeOrderPresenter newPresenter() {
        return new StrokeOrderPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_list;
    }

    public void onOrdersLoaded(List<OrdersBean> orders, int isPooling, int request_type) {
        hideLoading();
        // A null result keeps the previous orders instead of clearing them.
        if (orders != null) {
            this.orders.clear();
            this.orders.addAll(orders);
        }
        // Reset first so that a reload with no service orders clears an earlier 1. The loop stops
        // at the first match.
        hasServiceOrder = 0;
        for (OrdersBean bean : this.orders) {
            if (bean.getIs_service() == 1) {
                hasServiceOrder = 1;
                break;
            }
        }
        // The first load builds the adapter, layout manager, divider and listener. Later loads
        // only notify, because the adapter already holds this.orders.
        if (passengerAdapter == null) {
            passengerAdapter = new PassengerListAdapter(this, this.orders, R.layout.expressbus_item_eb_passenger_list);
            orderList.setLayoutManager(new LinearLayoutManager(this));
            orderList.addItemDecoration(new DividerItemDecoration(this, 1, R.drawable.shape_divider));
            orderList.setAdapter(passengerAdapter);
            passengerAdapter.setOnClickListener(new PassengerListAdapter.PassengerActionListener() {
                @Override
                public void onPrivateMessage(String targetId, String nickName, String extra) {
                    Intent intentMsg = (Intent) Router.route(ExpressbusStrokeOrderActivity.this, "activity://app.ChatActivity");
                    intentMsg.putExtra("identify", targetId);
                    intentMsg.putExtra("nickName", nickName);
                    // Opens the chat as a one-to-one (C2C) conversation.
                    intentMsg.putExtra("type", TIMConversationType.C2C);
                    startActivity(intentMsg);
                }

                @Override
                public void onPhoneCall(String num, int position) {
                    callMobile(num, position);
                }

                @Override
                public void onCancelOrder(OrdersBean order, int position) {
                    // Stored before launching the cancel screen so onActivityResult can find the
                    // cancelled order's id.
                    clickedPosition = position;
                    CancelAty.start(ExpressbusStrokeOrderActivity.this, order.getOrder_id(), strokeId, "expressbus");
                }

                @Override
                public void onCannotContact(OrdersBean order, int position) {
                    ExpressbusConnectNotAty.start(ExpressbusStrokeOrderActivity.this, order.getOrder_id(), strokeId);
                }

                @Override
                public void onPickUpFirst(OrdersBean order, int position) {
                    clickedPosition = position;//设置位置
                    // Chooses by stroke status: below 110 calls updateCarpoolingSwitch with 1, 110
                    // to 129 with 2, 130 opens bill confirmation and 133 opens evaluation. Any
                    // other value, such as 131 or 140, does nothing. For example, status 120 sends
                    // (orderId, 2).
                    if(order.getStroke_status() < 110)
                        ((StrokeOrderPresenter) mPresenter).updateCarpoolingSwitch(order.getOrder_id(), 1);
                    else if (order.getStroke_status() >= 110 && order.getStroke_status() < 130)
                        ((StrokeOrderPresenter) mPresenter).updateCarpoolingSwitch(order.getOrder_id(), 2);
                    else if (order.getStroke_status() == 130)/*算账*/
                        ExpressbusConfirmBillAty.start(getBaseContext(), order.getOrder_id(), strokeId);
                    else if (order.getStroke_status() == 133)/*评论*/
                        ExpressbusEvaluatingAty.start(getBaseContext(), order, strokeId, hasServiceOrder);
                }
            });
        } else {//更新数据
            passengerAdapter.notifyDataSetChanged();
        }
        if (this.orders.size() > 0) {
            // Visibility comes from the first order's is_pooling, while the label comes from the
            // isPooling argument. An empty list leaves the button as it was.
            stopCarpoolingButton.setVisibility(this.orders.get(0).getIs_pooling() == 1 ? View.VISIBLE : View.GONE);
            stopCarpoolingButton.setText(isPooling == 1 ? getString(R.string.stop_carpooling) : getString(R.string.continue_carpooling));
        }
        // 只注册一次，onDestroy 中注销
        if (receiver == null) {
            // Registered once. Each PASSENGER_LIST_EVENT broadcast then reloads with request_type
            // 1, which shows no dialog.
            receiver = new OrderListReceiver();
            registerReceiver(receiver, new IntentFilter("cn.seldenor.bingchengdriver.PASSENGER_LIST_EVENT"));
        }
        // On a request_type 2 refresh, remaining service orders trigger the list broadcast and a
        // dialog that only closes. This receiver has just been registered for that action, so the
        // broadcast also causes a type 1 reload here. Any other outcome shows tip2, and confirming
        // it returns to the main activity.
        if (request_type == 2) {//刷新
            if (this.orders.size() > 0) {//仍然有订单
                if (hasServiceOrder == 1) {//是service订单
                    sendBroadcast(new Intent("cn.seldenor.bingchengdriver.PASSENGER_LIST_EVENT"));
                    showCancelDialog(getString(R.string.passenger_cancel_order_tip1), true);
                } else {//不是service订单
                    showCancelDialog(getString(R.string.passenger_cancel_order_tip2), false);
                }
            } else {
                showCancelDialog(getString(R.string.passenger_cancel_order_tip2), false);
            }
        }
    }

    public void onStopOrContinueJoin(View view) {
        // Does nothing when no orders are loaded.
        if (orders.size() > 0)
            ((StrokeOrderPresenter) mPresenter).switchCarpooling(strokeId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful cancel with request code 1, a lone passenger means the trip is over,
        // so the app returns to main. Otherwise the cancelled order id at clickedPosition is
        // returned to the caller.
        if (requestCode == 1 && resultCode == RESULT_OK) {/*取消完成*/
            if (orders.size() == 1) {/*只有 1个乘客*/
                if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.MainActivity")) {
                    ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.MainActivity");
                } else {
                    ActivityStack.getInstance().finishAll();
                    startActivity((Intent) Router.route(ExpressbusStrokeOrderActivity.this, "activity://app.MainActivity"));
                }
            } else {/*去除取消项、更新其他项*/
                Intent intent = new Intent();
                intent.putExtra("cancelOrderId", orders.get(clickedPosition).getOrder_id());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    public void returnOrder() {
        Intent intent = new Intent();
        // Relies on an adapter callback having set clickedPosition to a valid index first.
        intent.putExtra("order", orders.get(clickedPosition));
        setResult(RESULT_OK, intent);
        finish();
    }

    public void setStopCarpoolingText(int isPooling) {
        // Same label rule as in onOrdersLoaded: 1 shows "stop", any other value shows "continue".
        stopCarpoolingButton.setText(isPooling == 1 ? getString(R.string.stop_carpooling) : getString(R.string.continue_carpooling));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips unregistering when no load ever registered the receiver.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads with request_type 1 on each matching broadcast, using the strokeId read in initData.
     */
    protected class OrderListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ((StrokeOrderPresenter) mPresenter).loadStrokeOrders(strokeId, 1);
        }
    }
}
