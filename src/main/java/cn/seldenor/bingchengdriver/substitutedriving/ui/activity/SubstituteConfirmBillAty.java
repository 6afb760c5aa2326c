/*
 * Lets the driver enter extra charges for one order of a stroke before the bill is settled. start
 * passes the order and stroke ids. initData asks BillPresenter to load the stroke's passengers,
 * and showOrders picks the matching order and shows its total. Commit parses the three fee inputs
 * and submits them for that order. onPaymentReceived then moves on to the waiting-for-evaluation
 * screen. Leaving by either back path sends the REQUEST_FIRM_BILL broadcast before closing.
 */
package cn.seldenor.bingchengdriver.substitutedriving.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.substitutedriving.R;
import cn.seldenor.bingchengdriver.substitutedriving.presenter.BillPresenter;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.model.entity.GatheringBean;
import cn.seldenor.ezcx.client.apublic.model.entity.OrdersBean;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;
import cn.seldenor.ezcx.thirdlibrary.timchat.helper.TimProfileHelper;

import com.tencent.imsdk.TIMConversationType;

import java.util.List;

public class SubstituteConfirmBillAty extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent in initData; both are 0 when the extra is absent.
     */
    int orderId;
    int strokeId;

    HeadLayout headLayout;

    /**
     * Null until showOrders finds the order; commit refuses to submit while it is null.
     */
    OrdersBean order;

    private TextView cancelDescView;
    private TextView remarkView;
    private EditText highwayTollInput;
    private EditText tollChargeInput;
    private EditText parkingFeeInput;
    private TextView commitView;

    /**
     * These three values are overwritten on every commit and keep the last parsed input.
     */
    double tollCharge = 0;              //输入的路费
    double highwayTollFee = 0;  //输入的过路费
    double parkingFee = 0;         //输入的停车费

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected void initView() {
        super.initView();

        cancelDescView = (TextView) findViewById(R.id.tv_cancel_desc);
        remarkView = (TextView) findViewById(R.id.tv_remark);

        highwayTollInput = (EditText) findViewById(R.id.et_highway_toll_fee);
        tollChargeInput = (EditText) findViewById(R.id.et_toll_charge);
        parkingFeeInput = (EditText) findViewById(R.id.et_parking_fee);

        commitView = (TextView) findViewById(R.id.tv_commit);
        commitView.setOnClickListener(this);

        // The please_add prefix is the part styled differently inside the combined remark text.
        remarkView.setText(SpanUtils.applySpans(this, 1, R.color.gray_333,
                getString(R.string.please_add) + getString(R.string.substitute_additional_charge_remark),
                new String[]{getString(R.string.please_add)}));

        headLayout = (HeadLayout) findViewById(R.id.hl_head);
        headLayout.setBackClickListener(new HeadLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // The broadcast goes out before finish so that a listener learns this screen is
                // closing without a submitted bill.
                sendBroadcast(new Intent("REQUEST_FIRM_BILL"));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back from the system button sends the same broadcast as the header back arrow.
        super.onBackPressed();
        sendBroadcast(new Intent("REQUEST_FIRM_BILL"));
        finish();
    }

    public static void start(Context context, int orderId, int strokeId) {
        Intent intent = new Intent(context, SubstituteConfirmBillAty.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("mStrokeId", strokeId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only delegates; view and data setup happen in initView and initData.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        orderId = getIntent().getIntExtra("order_id", 0);
        strokeId = getIntent().getIntExtra("mStrokeId", 0);
        ((BillPresenter) mPresenter).loadPassengers(strokeId);
    }

    protected BillPresenter createPresenter() {
        return new BillPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.substitute_activity_substituteconfirm_the_bill;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_commit) {
            // order is still null if loading has not finished or found no match, so the driver is
            // asked to go back and retry.
            if (order == null) {
                ToastUtils.show(getApplicationContext(), getString(R.string.please_return_to_try_again));
            } else {
                // The fields are read into local strings first; toll charge, highway toll and
                // parking feed the three doubles in that order.
                String tollChargeStr = tollChargeInput.getText().toString();
                String highwayTollStr = highwayTollInput.getText().toString();
                String parkingStr = parkingFeeInput.getText().toString();
                // Blank input becomes 0. Any other text goes through Double.parseDouble; text that
                // is not a number leaves the screen as it is and sends nothing.
                try {
                    if (StringUtils.isBlank(tollChargeStr)) {
                        tollCharge = 0;
                    } else {
                        tollCharge = Double.parseDouble(tollChargeStr);
                    }
                    if (StringUtils.isBlank(highwayTollStr)) {
                        highwayTollFee = 0;
                    } else {
                        highwayTollFee =  Double.parseDouble(highwayTollStr);
                    }
                    if (StringUtils.isBlank(parkingStr)) {
                        parkingFee = 0;
                    } else {
                        parkingFee = Double.parseDouble(parkingStr);
                    }
                } catch (NumberFormatException e) {
                    return;
                }
                ((BillPresenter)mPresenter).submitAdditionalCharge(order.getOrder_id(),tollCharge,highwayTollFee,parkingFee);
            }
        }
    }

    //已收款
    public void onPaymentReceived(GatheringBean.DataBean data) {
        // Assumes order has been set, since it is dereferenced at once. For an order whose
        // is_change is not 1, a one-to-one conversation with the order's mobile is opened before
        // moving on.
        if (order.getIs_change() != 1) {
            TimProfileHelper helper = new TimProfileHelper();
            helper.setIdentifier(order.getMobile());
            helper.startConversation(TIMConversationType.C2C, order.getMobile());
        }

        // The next screen is given the loaded order's id, not the intent's orderId. This screen
        // then closes.
        SubstituteAwaitEvaluateAty.start(SubstituteConfirmBillAty.this, order.getOrder_id(), strokeId);
        finish();
    }

    public void showOrders(List<OrdersBean> list) {
        if (list != null) {
            // No break, so among duplicate ids the last matching entry is kept.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getOrder_id() == orderId) {
                    order = list.get(i);
                }
            }
        }
        if (order == null) {
            return;
        }
        // Shows in_total + price + rmb_yuan with the price portion styled, for example "56" within
        // the sentence for a price of 56.
        cancelDescView.setText(SpanUtils.applySpans(this, 3, R.color.btn_blue_pressed, 25,
                getString(R.string.in_total) + order.getTransaction_price() + this.getString(R.string.rmb_yuan),
                new String[]{order.getTransaction_price() + ""}));
    }
}
