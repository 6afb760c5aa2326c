/*
 * Shows a completed express-bus stroke whose passenger is not yet rated, with its payment state
 * and total price. initData asks ExpressbusOrderCompletePresenter for the stroke's orders, and
 * showOrders fills the screen and sets order and phone, which the click handler then reads. "Rate
 * now" passes the loaded order to ExpressbusEvaluatingAty with ongoing 0 and closes this screen.
 * "Later" clears the stack down to the main activity, the tel icon calls the passenger, and the
 * price link opens the price detail screen.
 */
package cn.seldenor.ezcx.expressbus.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.CircleCropTransformation;
import cn.seldenor.ezcx.client.apublic.model.entity.OrdersBean;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.expressbus.R;
import cn.seldenor.ezcx.expressbus.presenter.ExpressbusOrderCompletePresenter;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Screen for a completed stroke not yet rated. It loads the stroke by the "strokeId" extra and shows
 * its first order, as ExpressbusAwaitEvaluateAty shows one order.
 */
public class ExpressbusOrderCompleteActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView avatar;
    private TextView name;
    private TextView startAddress;
    private TextView endAddress;
    private ImageView tel;
    private ImageView chat;

    private LinearLayout tongcheLayout;
    private LinearLayout passengerListLayout;
    private RecyclerView passengerList;
    private TextView priceRemark;
    private TextView routePrice;
    private TextView routeDetailed;
    private Button commitButton;
    private Button laterButton;

    /**
     * Null until showOrders gets a non-empty list.
     */
    OrdersBean order;
    int strokeId;
    /**
     * change_mobile when non-empty, otherwise the account mobile; set in showOrders and dialled by
     * the tel icon.
     */
    String phone;

    @Override
    protected BasePresenter initPresenter() {
        return newPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        avatar = (CircleImageView) findViewById(R.id.iv_avatar);
        name = (TextView) findViewById(R.id.iv_name);
        startAddress = (TextView) findViewById(R.id.tv_start_address);
        endAddress = (TextView) findViewById(R.id.tv_end_address);
        tel = (ImageView) findViewById(R.id.iv_tel);
        chat = (ImageView) findViewById(R.id.iv_chat);
        tongcheLayout = (LinearLayout) findViewById(R.id.ll_tongche);

        passengerListLayout = (LinearLayout) findViewById(R.id.passenger_list);
        passengerList = (RecyclerView) findViewById(R.id.rv_passenger);
        priceRemark = (TextView) findViewById(R.id.tv_price_remark);
        routePrice = (TextView) findViewById(R.id.route_price);
        routeDetailed = (TextView) findViewById(R.id.route_detailed);
        commitButton = (Button) findViewById(R.id.btn_evaluate_commit);
        laterButton = (Button) findViewById(R.id.btn_evaluate_later);
        // The chat icon is hidden and gets no listener; only tel, price detail and the two buttons
        // react to clicks.
        chat.setVisibility(View.GONE);
        tel.setOnClickListener(this);
        routeDetailed.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // 0 when the extra is missing.
        strokeId = getIntent().getIntExtra("strokeId", 0);
        ((ExpressbusOrderCompletePresenter) mPresenter).loadOrders(strokeId);
    }

    public void showOrders(List<OrdersBean> list) {
        // An empty list leaves order and phone null and the screen unfilled.
        if (list.isEmpty()) {
            return;
        }
        order = list.get(0);
        phone = TextUtils.isEmpty(order.getChange_mobile()) ? order.getMobile() : order.getChange_mobile();
        Glide.with(this).load(order.getAvatar()).transform(new CircleCropTransformation(this)).
                skipMemoryCache(true).into(avatar);
        // Needs a phone of at least four characters; e.g. "12345678901" shows the end-of-number
        // label followed by "8901".
        name.setText(getString(R.string.end_of_number) + phone.substring(phone.length() - 4, phone.length()));
        startAddress.setText(order.getOrigin());
        endAddress.setText(order.getDestination());
        // Status below 4 means waiting for payment, 4 to 7 means paid, and above 7 leaves the
        // label as laid out; e.g. status 5 shows passenger_paid.
        if (order.getOrder_status() < 4) {
            priceRemark.setText(getString(R.string.waiting_for_passenger_payment));
        } else if (order.getOrder_status() <= 7) {
            priceRemark.setText(getString(R.string.passenger_paid));
        }
        // The price appears twice: inside the full "total … yuan" sentence and alone as the
        // substring to style, e.g. "25.0" within the sentence for a price of 25.0.
        routePrice.setText(SpanUtils.applySpans(this, 3, R.color.btn_blue_pressed, 30,
                getString(R.string.in_total) + order.getTransaction_price() + getString(R.string.rmb_yuan), new String[]{""+order.getTransaction_price()}));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.route_detailed) {
            // The detail screen needs the order ID, so nothing opens before the order loads.
            if (order == null) {
                return;
            }
            Intent intent = new Intent(this, ExpressbusPriceDetailAty.class);
            intent.putExtra("order_id", order.getOrder_id());
            startActivity(intent);
        } else if (view.getId() == R.id.btn_evaluate_commit) {
            //跳转到评分界面，行程已结束，返回时回首页
            ExpressbusEvaluatingAty.start(this, order, strokeId, 0);
            finish();
        } else if (view.getId() == R.id.btn_evaluate_later) {
            //如果当前有MainActivity，就把其他打开的都finish掉
            if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.MainActivity")) {
                // The main activity is found by its class name; every other open screen, including
                // this one, is finished.
                ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.MainActivity");
            } else {
                ActivityStack.getInstance().finishAll();
                startActivity((Intent) Router.route(this, "activity://app.MainActivity"));
            }
        } else if (view.getId() == R.id.iv_tel) {
            // Uses the number chosen in showOrders, so it depends on the order having loaded.
            callMobile(phone, 1);
        }
    }

    /**
     * @param context  上下文
     */
    public static void
    start(Context context, int strokeId) {
        // No NEW_TASK flag is set here, so the context passed should be an Activity.
        Intent intent = new Intent(context, ExpressbusOrderCompleteActivity.class);
        intent.putExtra("strokeId", strokeId);

        context.startActivity(intent);
    }

    protected ExpressbusOrderCompletePresenter newPresenter() {
        return new ExpressbusOrderCompletePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.expressbus_activity_not_evaluate;
    }
}
