/*
 * Shows one finished order of a stroke while it waits for the passenger's evaluation, and routes
 * the driver onward. start packs the order and stroke ids into the intent. initData reads them
 * back and asks EvaluatePresenter to load the stroke's orders. showOrders then picks the order
 * whose id matches, fills the screen and records how many orders the stroke has. The click
 * handlers rely on that state: price detail and evaluation need the matched order, and the
 * next-order button branches on remainingOrders. Every way back either keeps SubstituteActivity
 * and finishes everything above it, or rebuilds the stack with it as the only screen.
 */
package cn.seldenor.bingchengdriver.substitutedriving.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.substitutedriving.R;
import cn.seldenor.bingchengdriver.substitutedriving.presenter.EvaluatePresenter;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.CircleCropTransformation;
import cn.seldenor.ezcx.client.apublic.model.entity.OrdersBean;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.widget.DimPopupWindow;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMConversationType;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SubstituteAwaitEvaluateAty extends BaseActivity implements View.OnClickListener {

    //首页头
    HeadLayout headLayout;
    //订单人图像
    CircleImageView avatarView;
    //订单人手机尾号
    TextView nameView;
    //订单起点
    TextView startAddressView;
    //订单终点
    TextView endAddressView;
    //打电话
    ImageView telIcon;
    //聊天
    ImageView chatIcon;
    //待付款 已付款
    TextView priceRemarkView;
    //订单价格
    TextView routePriceView;
    //订单价格详情
    TextView routeDetailedView;
    //评价
    Button commitButton;
    //下一订单
    Button laterButton;

    // 订单得数据结构
    OrdersBean order;
    //行程id
    int strokeId;
    //订单id
    int orderId;
    //乘车人电话
    String passengerPhone;
    //拨号弹窗
    private DimPopupWindow callPopup;
    //剩订单数
    int remainingOrders = 1;

    /**
     * The cast in initData expects this to be an EvaluatePresenter, so createPresenter must keep
     * returning that type.
     */
    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    //跳转
    public static void start(Context context, int orderId, int strokeId) {
        // The extra keys must match those read in initData; if an extra is missing, it is read
        // there as 0.
        Intent intent = new Intent(context, SubstituteAwaitEvaluateAty.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("mStrokeId", strokeId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();

        headLayout = ((HeadLayout) findViewById(R.id.hl_head));
        avatarView = ((CircleImageView) findViewById(R.id.iv_avatar));
        nameView = ((TextView) findViewById(R.id.iv_name));
        startAddressView = ((TextView) findViewById(R.id.tv_start_address));
        endAddressView = ((TextView) findViewById(R.id.tv_end_address));
        telIcon = ((ImageView) findViewById(R.id.iv_tel));
        chatIcon = ((ImageView) findViewById(R.id.iv_chat));
        priceRemarkView = ((TextView) findViewById(R.id.tv_price_remark));
        routePriceView = ((TextView) findViewById(R.id.route_price));
        routeDetailedView = ((TextView) findViewById(R.id.route_detailed));
        commitButton = ((Button) findViewById(R.id.btn_evaluate_commit));
        laterButton = ((Button) findViewById(R.id.btn_evaluate_later));

        //返回键
        headLayout.setBackClickListener(new HeadLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // The same back rule is used by onBackPressed and the next-order button. If
                // SubstituteActivity is still alive, every other screen is finished. Otherwise the
                // whole stack is cleared and it is started fresh through the router.
                if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity")) {
                    ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity");
                } else {
                    ActivityStack.getInstance().finishAll();
                    Intent intent = (Intent) Router.route(getBaseContext(), "activity://app.SubstituteActivity");
                    startActivity(intent);
                }
            }
        });
        //打电话
        telIcon.setVisibility(View.GONE);
        //隐藏
        chatIcon.setVisibility(View.GONE);
        //路费详情
        routeDetailedView.setOnClickListener(this);
        //评价
        commitButton.setOnClickListener(this);
        //接者下一个订单
        laterButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen first. The stack handling then decides what
        // stays underneath.
        super.onBackPressed();
        if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity")) {
            ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity");
        } else {
            ActivityStack.getInstance().finishAll();
            Intent intent = (Intent) Router.route(this, "activity://app.SubstituteActivity");
            startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Both ids default to 0 if absent. Loading keys on strokeId; orderId only selects which of
        // the returned orders to show.
        strokeId = getIntent().getIntExtra("mStrokeId", 0);
        orderId = getIntent().getIntExtra("order_id", 0);
        ((EvaluatePresenter) mPresenter).loadOrders(strokeId);
    }

    @Override
    public void onClick(View v) {
        // Until showOrders has matched an order, the price-detail and evaluate clicks do nothing.
        // The next-order button is not guarded because it needs only strokeId and remainingOrders.
        if (order == null && (v.getId() == R.id.route_detailed || v.getId() == R.id.btn_evaluate_commit)) {
            return;
        }
        //路程详情
        if (v.getId() == R.id.route_detailed) {
            // The detail screen gets the order id and its transaction price as the total, so it
            // does not reload the total itself.
            Intent intent = new Intent(this, SubstitutePriceDetailAty.class);
            intent.putExtra("order_id", order.getOrder_id());
            intent.putExtra("total_money", order.getTransaction_price());
            startActivity(intent);

            //订单评价
        } else if (v.getId() == R.id.btn_evaluate_commit) {
            // This screen is finished after handing the order to the evaluation screen, so Back
            // from there does not come back here.
            SubstituteEvaluatingAty.start(this, order, strokeId);
            finish();
        //下一订单
        } else if (v.getId() == R.id.btn_evaluate_later) {
            // remainingOrders is the size of the last loaded list and starts at 1. With more than
            // one order on the stroke, the trip screen goes on with the next one; otherwise the
            // driver returns to SubstituteActivity.
            if (remainingOrders > 1) {
                // The trip screen, the only receiver, has finished in the usual flow; it is then
                // opened again on the stroke.
                if (ActivityStack.hasActivity(SubstituteOrderDetailActivity.class.getName())) {
                    // With the trip screen still alive, it is told by broadcast to continue with
                    // the stroke rather than being started a second time.
                    sendBroadcast(new Intent("cn.seldenor.bingchengdriver.EXPRESSNUS_CONTINUE"));
                } else {
                    SubstituteOrderDetailActivity.start(this, strokeId);
                }
                // This screen finishes in both branches so it cannot be reached again once the
                // driver moves on.
                finish();
            } else {
                if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity")) {
                    ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity");
                } else {
                    ActivityStack.getInstance().finishAll();
                    Intent intent = (Intent) Router.route(this, "activity://app.SubstituteActivity");
                    startActivity(intent);
                }
            }
        //打电话
        } else if (v.getId() == R.id.iv_tel) {
            // The popup dials the current order's number, so this branch assumes order is set.
            showCallPopup();
        //聊天
        } else if (v.getId() == R.id.iv_chat) {
            // passengerPhone is the identity of the chat partner. It is assigned only in
            // showOrders, and the conversation is one-to-one (C2C).
            Intent chatIntent = (Intent) Router.route(this, "activity://app.ChatActivity");
            chatIntent.putExtra("identify", passengerPhone);
            chatIntent.putExtra("nickName", order.getNickname());
            chatIntent.putExtra("type", TIMConversationType.C2C);
            startActivity(chatIntent);

        }

    }

    /**
     * The popup is built once, lazily, on the activity at the top of ActivityStack, and is reused
     * afterwards. Its confirm button reads the order at click time: a non-blank change_mobile is
     * dialled, otherwise mobile.
     */
    private void showCallPopup() {
        Activity activity = ActivityStack.getCurrentActivity();
        if (callPopup == null) {
            callPopup = new DimPopupWindow(activity)
                    .setLayoutId(R.layout.pop_hint_phone)
                    .build();
            final View contentView = callPopup.getContentView();
            contentView.findViewById(R.id.tv_ensure)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callPopup.dismiss();
                            if (!StringUtils.isBlank(order.getChange_mobile())) {
                                callMobile2(order.getChange_mobile());
                            } else {
                                callMobile2(order.getMobile());
                            }
                        }
                    });
            contentView.findViewById(R.id.iv_close)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callPopup.dismiss();
                        }
                    });
        }
        callPopup.show();
    }

    protected EvaluatePresenter createPresenter() {
        return new EvaluatePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.substitute_activity_not_evaluate;
    }

    //显示绑定数据
    public void showOrders(List<OrdersBean> list) {
        // A null list leaves remainingOrders and order as they were: remainingOrders starts at 1,
        // order at null. The loop does not break, so if two entries share orderId, the last one
        // wins.
        if (list != null) {
            this.remainingOrders = list.size();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getOrder_id() == orderId) {
                    order = list.get(i);
                }
            }
        }
        // With no matching order nothing is filled in, and the guarded clicks stay inert.
        if (order == null) {
            return;
        }

        //乘车人电话
        passengerPhone = TextUtils.isEmpty(order.getChange_mobile()) ? order.getMobile() : order.getChange_mobile();

        // skipMemoryCache(true) makes Glide bypass its in-memory cache for this avatar, so a
        // changed picture is loaded again rather than served from memory.
        Glide.with(this)
                .load(order.getAvatar())
                .transform(new CircleCropTransformation(this))
                .skipMemoryCache(true)
                .into(avatarView);

        // The last four characters follow the prefix: "13800001234" shows "1234". A number shorter
        // than four characters makes substring throw.
        nameView.setText(this.getString(R.string.end_of_number) + passengerPhone.substring(passengerPhone.length() - 4, passengerPhone.length())); //乘客手机尾号
        startAddressView.setText(order.getOrigin());   //起点
        endAddressView.setText(order.getDestination());    //终点

        // A status below 4 shows waiting for payment, 4 to 7 shows paid, and anything above 7
        // leaves the text from the layout.
        if (order.getOrder_status() < 4) {
            priceRemarkView.setText(getString(R.string.waiting_for_passenger_payment));
        } else if (order.getOrder_status() >= 4 && order.getOrder_status() <= 7) {
            priceRemarkView.setText(this.getString(R.string.passenger_paid));
        }

        //价格
        routePriceView.setText(SpanUtils.applySpans(this, 3, R.color.btn_blue_pressed, 30,
                this.getString(R.string.in_total) + order.getTransaction_price() + this.getString(R.string.rmb_yuan),
                new String[]{order.getTransaction_price() + ""}));

        //下一订单问题
        if (order.getIs_pooling() == 1) {
            laterButton.setText(getString(R.string.see_off_the_next_passenger));
        } else {
            laterButton.setText(getString(R.string.continue_to_order));
        }
    }
}
