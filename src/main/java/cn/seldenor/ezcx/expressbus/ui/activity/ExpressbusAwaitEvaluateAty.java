/*
 * Shows one order of a stroke that is waiting for evaluation and decides where the user goes when
 * leaving. initData reads order_id and mStrokeId from the intent and asks AwaitEvaluatePresenter
 * for every order of the stroke. showOrders sets serviceStatus if any order has is_service 1,
 * picks the order whose id equals orderId, and fills in the avatar, phone tail, addresses, payment
 * remark and total. The evaluate button passes that order to ExpressbusEvaluatingAty. The head
 * back arrow, system back and later button share one exit rule: with serviceStatus 1 the user
 * returns to the order detail screen, otherwise to the main screen.
 */
package cn.seldenor.ezcx.expressbus.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.CircleCropTransformation;
import cn.seldenor.ezcx.client.apublic.model.entity.OrdersBean;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.widget.DimPopupWindow;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;
import cn.seldenor.ezcx.expressbus.R;
import cn.seldenor.ezcx.expressbus.presenter.AwaitEvaluatePresenter;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMConversationType;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 跟车未评价
 */
public class ExpressbusAwaitEvaluateAty extends BaseActivity implements View.OnClickListener {

    /**
     * View references looked up in initView; they are null until initView runs.
     */
    CircleImageView avatarImage;
    TextView nameText;
    TextView startAddressText;
    TextView endAddressText;
    ImageView telImage;
    ImageView chatImage;
    TextView priceRemarkText;
    TextView routePriceText;
    TextView routeDetailedText;
    Button commitButton;
    Button laterButton;

    /**
     * Stays null until showOrders finds an order whose id equals orderId; onClick checks it before
     * opening price detail or evaluation.
     */
    OrdersBean order;
    int strokeId;
    int orderId;
    HeadLayout headLayout;
    /**
     * Set in showOrders to change_mobile when that is non-empty, otherwise to mobile; the chat
     * branch sends it as the identify extra.
     */
    String phone;
    /**
     * Replaced in showOrders with the size of the list it receives; it starts at 1.
     */
    int orderCount = 1;
    /**
     * Starts at 0 and is set to 1 in showOrders when any order has is_service 1; the shown code
     * never sets it back to 0.
     */
    int serviceStatus = 0;
    /**
     * Built on the first showCallDialog call and reused afterwards, so its listeners are attached
     * only once.
     */
    private DimPopupWindow phoneDialog;

    @Override
    protected void initView() {
        super.initView();
        avatarImage = (CircleImageView) findViewById(R.id.iv_avatar);
        nameText = (TextView) findViewById(R.id.iv_name);
        startAddressText = (TextView) findViewById(R.id.tv_start_address);
        endAddressText = (TextView) findViewById(R.id.tv_end_address);
        telImage = (ImageView) findViewById(R.id.iv_tel);
        chatImage = (ImageView) findViewById(R.id.iv_chat);
        priceRemarkText = (TextView) findViewById(R.id.tv_price_remark);
        routePriceText = (TextView) findViewById(R.id.route_price);
        routeDetailedText = (TextView) findViewById(R.id.route_detailed);
        commitButton = (Button) findViewById(R.id.btn_evaluate_commit);
        laterButton = (Button) findViewById(R.id.btn_evaluate_later);
        headLayout = (HeadLayout) findViewById(R.id.hl_head);
        // Runs the same exit rule as onBackPressed and the later button; a change to one of the
        // three should be made to all of them.
        headLayout.setBackClickListener(new HeadLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {    //就是点的稍后
                //判断下 服务这位乘客没
                if (serviceStatus == 1) {
                    // If an order detail screen is already on the stack, a broadcast reaches it
                    // instead of opening a second one; otherwise a new one opens for strokeId.
                    if (ActivityStack.hasActivity(ExpressbusOrderDetailActivity.class.getName())) {
                        sendBroadcast(new Intent("cn.seldenor.bingchengdriver.EXPRESSNUS_CONTINUE"));
                    } else {
                        ExpressbusOrderDetailActivity.start(ExpressbusAwaitEvaluateAty.this, strokeId);
                    }
                    // Only this screen is closed here, so the order detail screen below it remains
                    // open.
                    finish();
                } else {
                    //如果当前有MainActivity，就把其他打开的都finish掉
                    if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.MainActivity")) {
                        // Keeps the existing main screen and closes every other screen, including
                        // this one.
                        ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.MainActivity");
                    } else {
                        //否则finish全部，然后重新打开一个MainActvity
                        ActivityStack.getInstance().finishAll();
                        // Router.route returns an Object, so the result is cast to Intent. The
                        // new main screen is started after finishAll so that it is not closed too.
                        Intent intent = (Intent) Router.route(ExpressbusAwaitEvaluateAty.this, "activity://app.MainActivity");
                        startActivity(intent);
                    }
                }
            }
        });
        // Telephone and chat icons are hidden, and no click listener is attached to them in
        // initView.
        telImage.setVisibility(View.GONE);
        chatImage.setVisibility(View.GONE);
        // Only these three views get this activity as their click listener.
        routeDetailedText.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity as usual, and the exit rule below then runs
        // as well; with serviceStatus 1, finish is called a second time.
        super.onBackPressed();
        if (serviceStatus == 1) {
            if (ActivityStack.hasActivity(ExpressbusOrderDetailActivity.class.getName())) {
                sendBroadcast(new Intent("cn.seldenor.bingchengdriver.EXPRESSNUS_CONTINUE"));
            } else {
                ExpressbusOrderDetailActivity.start(ExpressbusAwaitEvaluateAty.this, strokeId);
            }
            finish();
        } else {
            //如果当前有MainActivity，就把其他打开的都finish掉
            if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.MainActivity")) {
                ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.MainActivity");
            } else {
                //否则finish全部，然后重新打开一个MainActvity
                ActivityStack.getInstance().finishAll();
                Intent intent = (Intent) Router.route(ExpressbusAwaitEvaluateAty.this, "activity://app.MainActivity");
                startActivity(intent);
            }
        }
    }

    /**
     * Writes the extras under "order_id" and "mStrokeId", the keys initData reads back.
     */
    public static void start(Context context, int orderId, int strokeId) {
        Intent intent = new Intent(context, ExpressbusAwaitEvaluateAty.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("mStrokeId", strokeId);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        // Both ids fall back to 0 when the extra is missing, and an orderId of 0 then matches only
        // an order whose id is 0.
        strokeId = getIntent().getIntExtra("mStrokeId", 0);
        // orderId is only used later to pick one entry from the list; the load below asks for the
        // whole stroke by strokeId.
        orderId = getIntent().getIntExtra("order_id", 0);
        ((AwaitEvaluatePresenter) mPresenter).loadOrders(strokeId); //获取对应的订单列表
    }

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Returns the type that initData casts mPresenter to when it calls loadOrders.
     */
    protected AwaitEvaluatePresenter createPresenter() {
        return new AwaitEvaluatePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.expressbus_activity_not_evaluate;
    }


    @Override
    public void onClick(View view) {
        // order is null until showOrders has matched orderId. Until then, price detail and evaluate
        // do nothing.
        if (order == null && (view.getId() == R.id.route_detailed || view.getId() == R.id.btn_evaluate_commit)) {
            return;
        }
        // Opens the price detail screen with the id of the matched order, which it reads under
        // "order_id".
        if (view.getId() == R.id.route_detailed) {
            Intent intent = new Intent(this, ExpressbusPriceDetailAty.class);
            intent.putExtra("order_id", order.getOrder_id());
            startActivity(intent);
        } else if (view.getId() == R.id.btn_evaluate_commit) {
            //跳转到评分界面
            ExpressbusEvaluatingAty.start(this, order, strokeId, serviceStatus);
            finish();
        } else if (view.getId() == R.id.btn_evaluate_later) {
            //判断下 当前服务这位乘客没
            if (serviceStatus == 1) {
                if (ActivityStack.hasActivity(ExpressbusOrderDetailActivity.class.getName())) {
                    sendBroadcast(new Intent("cn.seldenor.bingchengdriver.EXPRESSNUS_CONTINUE"));
                } else {
                    ExpressbusOrderDetailActivity.start(this, strokeId);
                }
                finish();
            } else {
                //如果当前有MainActivity，就把其他打开的都finish掉
                if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.MainActivity")) {
                    ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.MainActivity");
                } else {
                    //否则finish全部，然后重新打开一个MainActvity
                    ActivityStack.getInstance().finishAll();
                    Intent intent = (Intent) Router.route(this, "activity://app.MainActivity");
                    startActivity(intent);
                }
            }
        } else if (view.getId() == R.id.iv_tel) {
            showCallDialog();
        } else if (view.getId() == R.id.iv_chat) {
            // Router.route returns an Object that is cast to Intent; phone and order used here are
            // both filled in only by showOrders.
            Intent intent = (Intent) Router.route(this, "activity://app.ChatActivity");
            intent.putExtra("identify", phone);
            intent.putExtra("nickName", order.getNickname());//用户名
            intent.putExtra("type", TIMConversationType.C2C);  //私聊标识
            startActivity(intent);
        }

    }


    private void showCallDialog() {
        // The dialog is attached to whichever activity ActivityStack reports as current when it is
        // first built, and that stays its owner for reuse.
        final Activity currentActivity = ActivityStack.getCurrentActivity();
        if (phoneDialog == null) {
            phoneDialog = new DimPopupWindow(currentActivity)
                    .setLayoutId(R.layout.pop_hint_phone)
                    .build();
            View contentView = phoneDialog.getContentView();
            contentView.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the call starts; change_mobile is used when
                    // it is not blank, otherwise mobile.
                    phoneDialog.dismiss();
            /*
            乘客可能中途换人，此时order中不止有mobile，还有change_mobile
             */
                    if (!StringUtils.isBlank(order.getChange_mobile())) {
                        callMobile2(order.getChange_mobile());
                    } else {
                        callMobile2(order.getMobile());
                    }
                }
            });
            contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phoneDialog.dismiss();
                }
            });
        }
        // Runs on every call, whether the dialog was just built or reused.
        phoneDialog.show();
    }

    /**
     * Receives every order of the stroke. If list is null or no entry matches orderId, order is
     * left unset and the order details are not shown.
     */
    public void showOrders(List<OrdersBean> list) {   //根据对应的订单id显示对应的评价信息
        // A null list skips the whole scan, so the labels keep their layout text and order stays
        // as it was.
        if (list != null) {
            // The first order with is_service 1 is enough to set serviceStatus; the rest are not
            // checked.
            for (OrdersBean bean : list) {    //先判断当前的订单列表中有没有正在服务的乘客
                if (bean.getIs_service() == 1) {
                    serviceStatus = 1;
                    break;
                }
            }

            orderCount = list.size();
            if (serviceStatus == 1) {
                // The later button text follows serviceStatus, matching where that button leads.
                laterButton.setText(getString(R.string.see_off_the_next_passenger));
            }else {
                laterButton.setText(getString(R.string.continue_to_order));
            }
            // The first order with a matching id wins because of the break.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getOrder_id() == orderId) {
                    order = list.get(i);
                    break;
                }
            }
        }
        if (order == null) {
            return;
        }
        // TextUtils.isEmpty treats both null and "" as empty, so a missing change_mobile falls
        // back to mobile.
        phone = TextUtils.isEmpty(order.getChange_mobile()) ? order.getMobile() : order.getChange_mobile();
        Glide.with(this).load(order.getAvatar()).transform(new CircleCropTransformation(this)).
                skipMemoryCache(true).into(avatarImage);
        // Shows only the last four characters of phone, so phone must be non-null and at least
        // four long; for an 11-character phone, substring(7, 11) is used.
        nameText.setText(getString(R.string.end_of_number) + phone.substring(phone.length() - 4, phone.length()));
        startAddressText.setText(order.getOrigin());
        //先判断是否是友好送，再判断目的地是否为空
        if (order.getIs_friendshake() == 1) {
            if (StringUtils.isBlank(order.getDestination())) {
                endAddressText.setText("... ...");
            } else {
                endAddressText.setText(order.getDestination());
            }
        } else {
            endAddressText.setText(order.getDestination());
        }
        // order_status below 4 shows the waiting remark and 4 to 7 show the paid remark; any
        // status above 7 leaves the text as it was.
        if (order.getOrder_status() < 4) {
            priceRemarkText.setText(getString(R.string.waiting_for_passenger_payment));
        } else if (order.getOrder_status() >= 4 && order.getOrder_status() <= 7) {
            priceRemarkText.setText(getString(R.string.passenger_paid));
        }
        // The total line is in_total, then the transaction price, then rmb_yuan, and the price
        // text is passed separately as the part to style.
        routePriceText.setText(SpanUtils.applySpans(this, 3, R.color.btn_blue_pressed, 30,
                getString(R.string.in_total) + order.getTransaction_price() + getString(R.string.rmb_yuan), new String[]{""+order.getTransaction_price()}));
    }
}
