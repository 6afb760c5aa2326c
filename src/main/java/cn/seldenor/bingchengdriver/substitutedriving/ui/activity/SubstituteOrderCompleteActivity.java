/*
 * Shows a finished stroke's first order to the driver and sends the driver on from it. start puts
 * the stroke id in the intent, and initData reads it back and asks the presenter for that stroke's
 * orders. showOrders fills the views from the first order and stores it in order, together with
 * the passenger phone it picks. onClick reads those two fields, so the price-detail and evaluate
 * buttons do nothing until showOrders has stored an order. The leave-for-later button clears the
 * activity stack back to the substitute home screen.
 */
package cn.seldenor.bingchengdriver.substitutedriving.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.substitutedriving.R;
import cn.seldenor.bingchengdriver.substitutedriving.presenter.SubstituteOrderCompletePresenter;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.CircleCropTransformation;
import cn.seldenor.ezcx.client.apublic.model.entity.OrdersBean;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Post-trip screen for a completed stroke. It binds its views from
 * substitute_activity_not_evaluate and shows the first order of the stroke it loads.
 */
public class SubstituteOrderCompleteActivity extends BaseActivity implements View.OnClickListener {

    ////////////////////////////////代驾相关////////////////////////////////

    private TextView name;
    private TextView startAddress;
    private TextView endAddress;
    private CircleImageView avatar;
    private LinearLayout tongcheLayout;
    private LinearLayout passengerListLayout;
    private RecyclerView passengerRecycler;
    private TextView priceRemark;
    private Button evaluateLaterButton;
    private Button evaluateCommitButton;
    private TextView routePrice;
    private TextView routeDetailed;
    private ImageView telIcon;
    private ImageView chatIcon;

    // 订单得数据结构
    OrdersBean order;
    //行程id
    int strokeId;
    //乘车人电话
    String passengerPhone;

    /**
     * The id travels under the extra key "strokeId", which initData reads.
     */
    public static void start(Context context, int strokeId) {
        Intent intent = new Intent(context, SubstituteOrderCompleteActivity.class);
        intent.putExtra("strokeId", strokeId);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter initPresenter() {

        // Delegates to createPresenter. initData casts mPresenter to
        // SubstituteOrderCompletePresenter, so any override must return that type or a subclass of
        // it.
        return createPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        avatar = (CircleImageView) findViewById(R.id.iv_avatar);
        name= ((TextView) findViewById(R.id.iv_name));
        startAddress = (TextView) findViewById(R.id.tv_start_address);
        endAddress = (TextView) findViewById(R.id.tv_end_address);
        telIcon = (ImageView) findViewById(R.id.iv_tel);
        chatIcon = (ImageView) findViewById(R.id.iv_chat);
        tongcheLayout = (LinearLayout) findViewById(R.id.ll_tongche);
        passengerListLayout = (LinearLayout) findViewById(R.id.passenger_list);
        passengerRecycler = (RecyclerView) findViewById(R.id.rv_passenger);
        priceRemark = (TextView) findViewById(R.id.tv_price_remark);
        routePrice = (TextView) findViewById(R.id.route_price);
        routeDetailed = (TextView) findViewById(R.id.route_detailed);
        evaluateCommitButton = (Button) findViewById(R.id.btn_evaluate_commit);
        evaluateLaterButton = (Button) findViewById(R.id.btn_evaluate_later);
        //隐藏
        chatIcon.setVisibility(View.GONE);
        // Only these four views get this activity as their listener, and onClick tells them apart
        // by view id. The hidden chat icon gets no listener.
        telIcon.setOnClickListener(this);
        routeDetailed.setOnClickListener(this);
        evaluateCommitButton.setOnClickListener(this);
        evaluateLaterButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Without the extra the id falls back to 0, and that value is still passed to loadOrders.
        strokeId = getIntent().getIntExtra("strokeId", 0);
        ((SubstituteOrderCompletePresenter) mPresenter).loadOrders(strokeId);
    }

    //显示绑定数据
    public void showOrders(List<OrdersBean> list) {
        // An empty result leaves every view and the order field untouched, so the clicks that need
        // an order keep returning early.
        if (list.isEmpty()) {
            return;
        }
        order = list.get(0);
        // The changed mobile is used when it is non-empty, and the original mobile otherwise. This
        // one phone is both shown in the name label and dialled by the tel icon.
        passengerPhone = TextUtils.isEmpty(order.getChange_mobile()) ? order.getMobile() : order.getChange_mobile();
        // skipMemoryCache(true) makes Glide bypass its memory cache, so the avatar is loaded again
        // instead of reused from memory.
        Glide.with(this)
                .load(order.getAvatar())
                .transform(new CircleCropTransformation(this))
                .skipMemoryCache(true)
                .into(avatar);
        // The label keeps only the last four characters of the phone. For an 11-character number,
        // substring runs from 7 to 11.
        name.setText(getString(R.string.end_of_number) + passengerPhone.substring(passengerPhone.length() - 4, passengerPhone.length())); //乘客手机尾号
        startAddress.setText(order.getOrigin());   //起点
        endAddress.setText(order.getDestination());    //终点
        // A status below 4 reads as awaiting payment, and 4 through 7 reads as paid. Any status
        // above 7 leaves the remark text as it was.
        if (order.getOrder_status() < 4) {
            priceRemark.setText(getString(R.string.waiting_for_passenger_payment));
        } else if (order.getOrder_status() <= 7) {
            priceRemark.setText(getString(R.string.passenger_paid));
        }
        //价格
        routePrice.setText(SpanUtils.applySpans(this, 3, R.color.btn_blue_pressed, 30,
                getString(R.string.in_total) + order.getTransaction_price() + getString(R.string.rmb_yuan),
                new String[]{order.getTransaction_price() + ""}));
    }

    @Override
    public void onClick(View v) {
        //路程详情
        if (v.getId() == R.id.route_detailed) {
            // Clicks that arrive before showOrders has stored an order are ignored.
            if (order == null) return;
            Intent intent = new Intent(this, SubstitutePriceDetailAty.class);
            // These two extras are what SubstitutePriceDetailAty.initData reads into orderId and
            // totalMoney.
            intent.putExtra("order_id", order.getOrder_id());
            intent.putExtra("total_money", order.getTransaction_price());
            startActivity(intent);
        //订单评价
        } else if (v.getId() == R.id.btn_evaluate_commit) {
            if (order == null) return;
            SubstituteEvaluatingAty.start(this, order, strokeId);
            // This screen closes as soon as the evaluation screen starts, so back navigation skips
            // it.
            finish();
        //回首页
        } else if (v.getId() == R.id.btn_evaluate_later) {
            // If the home SubstituteActivity is already on the stack, everything above it is
            // finished. Otherwise the whole stack is cleared and a new one is opened through the
            // router.
            if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity")) {
                ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity");
            } else {
                ActivityStack.getInstance().finishAll();
                startActivity((Intent) Router.route(this, "activity://app.SubstituteActivity"));
            }
        //打电话
        } else if (v.getId() == R.id.iv_tel) {
            callMobile(passengerPhone, 1);
        }
    }

    protected SubstituteOrderCompletePresenter createPresenter() {
        return new SubstituteOrderCompletePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.substitute_activity_not_evaluate;
    }
}
