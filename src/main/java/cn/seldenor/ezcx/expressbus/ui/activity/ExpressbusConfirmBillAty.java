/*
 * Lets the user enter three extra charges for one order of a stroke and submit them. initData
 * reads order_id and mStrokeId and loads the stroke's orders through ConfirmBillPresenter.
 * showOrders picks the matching order and shows its total. The commit button parses the three
 * inputs and submits them with that order's id. onBillConfirmed may clear the chat with the
 * passenger and then opens ExpressbusAwaitEvaluateAty for the same order. Leaving without
 * confirming sends the REQUEST_FIRM_BILL broadcast before closing.
 */
package cn.seldenor.ezcx.expressbus.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.model.entity.GatheringBean;
import cn.seldenor.ezcx.client.apublic.model.entity.OrdersBean;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;
import cn.seldenor.ezcx.expressbus.R;
import cn.seldenor.ezcx.expressbus.presenter.ConfirmBillPresenter;
import cn.seldenor.ezcx.thirdlibrary.timchat.manager.ChatManager;

import com.tencent.imsdk.TIMConversationType;

import java.util.List;

/**
 * 请确认账单(跟车类)
 */
public class ExpressbusConfirmBillAty extends BaseActivity implements View.OnClickListener {

    private TextView cancelDescText;
    private TextView remarkText;
    private EditText highwayTollFeeInput;
    private EditText tollChargeInput;
    private EditText parkingFeeInput;
    private TextView commitText;
    /**
     * Stays null until showOrders finds a matching order; commit shows a retry toast instead of
     * submitting while it is null.
     */
    OrdersBean order;
    int strokeId;
    HeadLayout headLayout;
    /**
     * The three fee fields hold the values parsed on the latest commit; blank inputs reset them to
     * 0 on each attempt.
     */
    double tollCharge = 0;
    double highwayTollFee = 0;
    double parkingFee = 0;
    int orderId;

    @Override
    protected void initView() {
        super.initView();
        cancelDescText = (TextView) findViewById(R.id.tv_cancel_desc);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        highwayTollFeeInput = (EditText) findViewById(R.id.et_highway_toll_fee);
        tollChargeInput = (EditText) findViewById(R.id.et_toll_charge);
        parkingFeeInput = (EditText) findViewById(R.id.et_parking_fee);
        commitText = (TextView) findViewById(R.id.tv_commit);
        commitText.setOnClickListener(this); // 添加临时费用
        remarkText.setText(SpanUtils.applySpans(this, 1, R.color.gray_333, getString(R.string.please_add)+getString(R.string.additional_charge_remark),new String[]{getString(R.string.please_add)}));
        headLayout = (HeadLayout) findViewById(R.id.hl_head);
        headLayout.setBackClickListener(new HeadLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {  //点击返回时需要刷新订单列表信息
                // The broadcast goes out before finish, so a screen listening for
                // REQUEST_FIRM_BILL can reload its list while this one closes.
                sendBroadcast(new Intent("REQUEST_FIRM_BILL"));   //刷新订单列表
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the broadcast and the extra finish
        // still run after it.
        super.onBackPressed();
        sendBroadcast(new Intent("REQUEST_FIRM_BILL"));   //刷新订单列表
        finish();
    }

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    public static void start(Context context, int orderId,int strokeId) {
        Intent intent = new Intent(context, ExpressbusConfirmBillAty.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("mStrokeId", strokeId);
        // FLAG_ACTIVITY_NEW_TASK lets start be called with a Context that is not an Activity, as
        // Android requires in that case.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        // Both ids default to 0 when the extra is missing.
        orderId = getIntent().getIntExtra("order_id", 0);   //订单id
        strokeId = getIntent().getIntExtra("mStrokeId",0); //行程id
        ((ConfirmBillPresenter) mPresenter).loadOrders(strokeId);
    }

    protected ConfirmBillPresenter createPresenter() {
        return new ConfirmBillPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.expressbus_activity_confirm_the_bill;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_commit) {
            //向服务器发送添加费用请求
            if (order == null) {
                ToastUtils.show(getApplicationContext(), getString(R.string.please_return_to_try_again));
                return;
            }
            // Inputs are read as raw text; each blank field counts as 0 rather than as an error.
            String tollChargeStr = tollChargeInput.getText().toString();
            String highwayTollStr = highwayTollFeeInput.getText().toString();
            String parkingStr = parkingFeeInput.getText().toString();
            try {
                if (StringUtils.isBlank(tollChargeStr)) {
                    tollCharge = 0;
                } else {
                    // parseDouble throws NumberFormatException on text such as "1.2.3"; such
                    // input is not submitted.
                    tollCharge = Double.parseDouble(tollChargeStr);
                }
                if (StringUtils.isBlank(highwayTollStr)) {
                    highwayTollFee = 0;
                } else {
                    highwayTollFee = Double.parseDouble(highwayTollStr);
                }
                if (StringUtils.isBlank(parkingStr)) {
                    parkingFee = 0;
                } else {
                    parkingFee = Double.parseDouble(parkingStr);
                }
            } catch (NumberFormatException e) {
                // A parse failure stops the submit with no message, and fields parsed before it
                // keep their new values: with toll "5" and highway "1.2.3", tollCharge becomes 5
                // while highwayTollFee is unchanged.
                return;
            }
            ((ConfirmBillPresenter) mPresenter).submitAdditionalCharge(order.getOrder_id(), tollCharge, highwayTollFee, parkingFee);
        }
    }

    public void onBillConfirmed(GatheringBean.DataBean dataBean) {  //确认账单之后，跳转到待评价界面
        // Unless is_change is 1, the text chat keyed by the order's mobile is cleared and its C2C
        // conversation deleted before leaving.
        if (order.getIs_change() != 1) {
            ChatManager chatManager = new ChatManager();
            chatManager.clearConversation(order.getMobile());
            chatManager.deleteConversation(TIMConversationType.C2C, order.getMobile());
        }
        // The evaluation screen gets the same order id and strokeId, and this screen closes
        // without sending REQUEST_FIRM_BILL.
        ExpressbusAwaitEvaluateAty.start(this, order.getOrder_id(), strokeId);
        finish();
    }

    public void showOrders(List<OrdersBean> data) {
        if (data != null) {
            // There is no break, so the last order with a matching id wins. If none matches, order
            // stays null, and the total is not shown.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getOrder_id() == orderId) {
                    order = data.get(i);
                }
            }
        }
        if (order == null) {
            return;
        }
        // The total line is built from in_total, the transaction price and rmb_yuan, with the
        // price text passed separately as the part to style.
        cancelDescText.setText(SpanUtils.applySpans(this, 3, R.color.btn_blue_pressed, 25,
                getString(R.string.in_total) + order.getTransaction_price() + getString(R.string.rmb_yuan), new String[]{""+order.getTransaction_price()}));
    }
}
