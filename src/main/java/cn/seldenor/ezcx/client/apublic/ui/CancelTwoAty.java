/*
 * A cancel-reason screen for several ride services, reached from CancelAty. The user switches
 * between a "my" reason tab with four options and a "presenter" tab with three. Submitting sends
 * the chosen label to CancelOrderPresenter with a service code picked from the "from" extra.
 * handleCancelInfo takes the cancel info and either loads the passenger list for the stroke or
 * shows a penalty dialog whose confirm cancels with code 1. handleOrderList decides where to go
 * after cancelling, and jumpByType clears the activity stack back to one service's screen.
 */
package cn.seldenor.ezcx.client.apublic.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.model.entity.OrdersBean;
import cn.seldenor.ezcx.client.apublic.model.entity.QuxiaoBean;
import cn.seldenor.ezcx.client.apublic.presenter.CancelOrderPresenter;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

import java.util.List;

public class CancelTwoAty extends BaseActivity implements View.OnClickListener {

    HeadLayout headLayout;
    TextView descText;

    TextView myLineText;
    LinearLayout myCauseLayout;
    TextView myReasonText;

    TextView presenterLineText;
    TextView presenterReasonText;
    LinearLayout presenterCauseLayout;

    RadioButton reasonOneRadio;
    RadioButton reasonTwoRadio;
    RadioButton reasonThreeRadio;
    RadioButton reasonFourRadio;
    RadioGroup reasonGroup;
    TextView commitText;

    String from;
    /**
     * 选择的取消原因,默认第一项
     */
    private String selectedReason;

    /**
     * handleOrderList sets this to 1 when any order in the list has is_service 1; nothing in this
     * class sets it back to 0.
     */
    int serviceFlag = 0;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }


    @Override
    protected void initView() {
        super.initView();
        headLayout = findViewById(R.id.hl_head);
        descText = findViewById(R.id.tv_cancel_desc);
        myLineText = findViewById(R.id.tv_my_line);
        myReasonText = findViewById(R.id.tv_my_reason);
        myCauseLayout = findViewById(R.id.ll_my_cause);

        presenterLineText = findViewById(R.id.tv_presenter_line);
        presenterReasonText = findViewById(R.id.tv_presenter_reason);
        presenterCauseLayout = findViewById(R.id.ll_presenter_cause);

        reasonOneRadio = findViewById(R.id.rb_complain_one);
        reasonTwoRadio = findViewById(R.id.rb_complain_two);
        reasonThreeRadio = findViewById(R.id.rb_complain_three);
        reasonFourRadio = findViewById(R.id.rb_complain_four);
        reasonGroup = findViewById(R.id.rg_complain);
        commitText = findViewById(R.id.tv_complain_commit);
        myCauseLayout.setOnClickListener(this);
        presenterCauseLayout.setOnClickListener(this);
        commitText.setOnClickListener(this);

        // Starts on the "my" tab: its underline is shown and its text is dark, while the other
        // tab's underline is hidden (INVISIBLE keeps its space) and its text is grey. This is the
        // same state onClick sets for ll_my_cause.
        myLineText.setVisibility(View.VISIBLE);
        myReasonText.setTextColor(getResources().getColor(R.color.gray_333));
        presenterLineText.setVisibility(View.INVISIBLE);
        presenterReasonText.setTextColor(getResources().getColor(R.color.gray_999));
        reasonOneRadio.setText(getString(R.string.appeal_reason_one));
        reasonTwoRadio.setText(getString(R.string.appeal_reason_two));
        reasonThreeRadio.setText(getString(R.string.appeal_reason_three));
        reasonFourRadio.setText(getString(R.string.appeal_reason_four));
        // The default reason is assigned directly, because check() here runs before the listener
        // exists and fires no callback.
        selectedReason = reasonOneRadio.getText().toString();
        reasonGroup.check(reasonOneRadio.getId());

        reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                if (i == reasonOneRadio.getId()) {
                    selectedReason = reasonOneRadio.getText().toString();
                } else if (i == reasonTwoRadio.getId()) {
                    selectedReason = reasonTwoRadio.getText().toString();
                } else if (i == reasonThreeRadio.getId()) {
                    selectedReason = reasonThreeRadio.getText().toString();
                } else if (i == reasonFourRadio.getId()) {
                    selectedReason = reasonFourRadio.getText().toString();
                }
            }
        });

        headLayout.setOnRightTextClickListener(new HeadLayout.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                // The result of Router.route is cast to Intent, so this route must yield an
                // Intent; the type extra 9 is passed to that screen as it is.
                Intent intent = (Intent) Router.route(CancelTwoAty.this, "activity://app.AboutAty");
                intent.putExtra("type", 9);
                startActivity(intent);
            }
        });


    }

    protected CancelOrderPresenter createPresenter() {
        return new CancelOrderPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cancel_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        super.initData();
        String line1 = getString(R.string.please_commit_the_reason_of_cancel);
        String line2 = getString(R.string.driver_cancel_order_prompt);
        // The first line is the only entry in the span array, so it is styled apart from the
        // prompt below it.
        descText.setText(SpanUtils.applySpans(this, 3, R.color.black, 16, line1 + "\n" + line2, new String[]{line1}));
        from = getIntent().getStringExtra("from");

    }

    /**
     * The screen is started with startActivity, not for a result. FLAG_ACTIVITY_FORWARD_RESULT
     * passes the caller's reply target here, so the RESULT_OK set in handleOrderList reaches
     * whoever started the caller for a result.
     */
    public static void start(Context context, int orderId, int strokeId, String from) {
        Intent intent = new Intent(context, CancelTwoAty.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("mStrokeId", strokeId);
        intent.putExtra("from", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_my_cause) {
            myLineText.setVisibility(View.VISIBLE);
            myReasonText.setTextColor(getResources().getColor(R.color.gray_333));
            presenterLineText.setVisibility(View.INVISIBLE);
            presenterReasonText.setTextColor(getResources().getColor(R.color.gray_999));
            reasonOneRadio.setText(getString(R.string.appeal_reason_one));
            reasonTwoRadio.setText(getString(R.string.appeal_reason_two));
            reasonThreeRadio.setText(getString(R.string.appeal_reason_three));
            reasonFourRadio.setVisibility(View.VISIBLE);
            reasonFourRadio.setText(getString(R.string.appeal_reason_four));
            // On each tab switch, clearCheck followed by check makes the first reason the selected
            // one, even if it was already checked; the reason is also assigned directly.
            reasonGroup.clearCheck();
            selectedReason = reasonOneRadio.getText().toString();
            reasonGroup.check(reasonOneRadio.getId());
        } else if (view.getId() == R.id.ll_presenter_cause) {
            myLineText.setVisibility(View.INVISIBLE);
            myReasonText.setTextColor(getResources().getColor(R.color.gray_999));
            presenterLineText.setVisibility(View.VISIBLE);
            presenterReasonText.setTextColor(getResources().getColor(R.color.gray_333));
            reasonOneRadio.setText(getString(R.string.complain_reason_one));
            reasonTwoRadio.setText(getString(R.string.complain_reason_two));
            reasonThreeRadio.setText(getString(R.string.complain_reason_three));
            // The "presenter" tab offers only three reasons, so the fourth radio is hidden with
            // GONE; the ll_my_cause branch makes it visible again.
            reasonFourRadio.setVisibility(View.GONE);
            reasonGroup.clearCheck();
            selectedReason = reasonOneRadio.getText().toString();
            reasonGroup.check(reasonOneRadio.getId());
        } else if (view.getId() == R.id.tv_complain_commit) {
            // Service codes: express bus uses cancelOrder with 0, while special train, substitute
            // driving and "taix" use cancelOrderWithReason with 2, 3 and 4. The order id is read
            // from the Intent at click time and defaults to 0. A null or any other "from" value
            // sends nothing.
            if ("expressbus".equals(from)) {
                ((CancelOrderPresenter) mPresenter).cancelOrder(getIntent().getIntExtra("orderId", 0), selectedReason, 0);

            } else if ("specialtrain".equals(from)) {
                ((CancelOrderPresenter) mPresenter).cancelOrderWithReason(getIntent().getIntExtra("orderId", 0), selectedReason, 2);

            } else if ("substitutedriving".equals(from)) {
                ((CancelOrderPresenter) mPresenter).cancelOrderWithReason(getIntent().getIntExtra("orderId", 0), selectedReason, 3);

            } else if ("taix".equals(from)) {
                ((CancelOrderPresenter) mPresenter).cancelOrderWithReason(getIntent().getIntExtra("orderId", 0), selectedReason, 4);

            }

        }
    }


    public void handleCancelInfo(QuxiaoBean.DataBean data) {

        if (data != null) {
            // An is_responsible of 1 or 2 is the breached case. It shows the dialog with the
            // liquidated damages between the remark and penal-sum strings; for example, 5 gives
            // remark + "5" + penal sum. Any other value, or null data, loads the passenger list
            // for the "mStrokeId" extra.
            if (data.getIs_responsible() != 1 && data.getIs_responsible() != 2) {
                //未违约，查询订单信息
                ((CancelOrderPresenter) mPresenter).loadPassengerList(getIntent().getIntExtra("mStrokeId", 0));
            } else {
                //已违约，违约金弹框提醒
                showPromptDialog(getString(R.string.deduction_to_remind) + "\n\n",
                        getString(R.string.fee_deduction_remark) + data.getLiquidated_damages()
                                + getString(R.string.penal_sum));
            }
        } else {
            ((CancelOrderPresenter) mPresenter).loadPassengerList(getIntent().getIntExtra("mStrokeId", 0));
        }
    }


    /**
     * Tags 2, 3 and 4 match the codes onClick sends for special train, substitute driving and
     * "taix". Tags 2 and 4 finish every activity except the named one. Tag 3 does the same only
     * when that activity is in the stack; otherwise it finishes all activities and opens the
     * substitute screen through Router. Other tags do nothing.
     */
    public void jumpByType(int tag) {

        if (tag==2) {
            ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.SpecialActivity");
        }
        else if (tag==3){
            if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity")){
                ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity");
            }else {
                ActivityStack.getInstance().finishAll();
                startActivity((Intent) Router.route(this,"activity://app.SubstituteActivity"));
            }
        }
        else if (tag==4){
            ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.TaxiActivity");
        }
    }

    /**
     * 扣费提醒
     */
    private void showPromptDialog(final String prompt, final String prompt1) {
        // The dialog cannot be cancelled by back or an outside touch, so only its two buttons
        // close it. It is built on ActivityStack's current activity rather than on this.
        View layout = View.inflate(this, R.layout.expressbus_dialog_eb_operate_order_prompt, null);
        final AlertDialog dialog = new AlertDialog.Builder(ActivityStack.getCurrentActivity())
                .setView(layout).setCancelable(false).create();
        // When either string is empty, tv_desc keeps its layout text. From handleCancelInfo the
        // first string always ends in "\n\n", so it is never empty there.
        if (!TextUtils.isEmpty(prompt) && !TextUtils.isEmpty(prompt1)) {
            TextView descText = layout.findViewById(R.id.tv_desc);
            descText.setText(SpanUtils.applySpans(getBaseContext(), 1, R.color.gray_666, prompt + prompt1, new String[]{prompt1}));
        }
        TextView ensureText = layout.findViewById(R.id.tv_ensure);
        TextView cancelText = layout.findViewById(R.id.tv_cancel);
        ensureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming cancels with code 1 through cancelOrder, the same call express bus
                // makes with 0. The cancel button only closes the dialog, and the order is not
                // cancelled.
                dialog.dismiss();
                ((CancelOrderPresenter) mPresenter).cancelOrder(getIntent().getIntExtra("orderId", 0), selectedReason, 1);
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 取消订单后根据订单列表决定退回的页面
     *
     * @param orderBeans
     */
    public void handleOrderList(List<OrdersBean> orderBeans, int mDriverOrderId) {
        // A null list does nothing and the screen stays open. An empty list, or one with no
        // is_service 1 entry, goes to the main screen unless serviceFlag is already 1 from an
        // earlier call. Example: orders with is_service 0, 1, 0 stop the loop at the second and
        // take the broadcast branch.
        if (orderBeans != null) {
            for (OrdersBean ordersBean : orderBeans) {
                //判断是否有 is_service 为 1 的订单
                if (ordersBean.getIs_service() == 1) {
                    serviceFlag = 1;
                    break;
                }
            }
            if (serviceFlag == 1) {
                // The broadcast carries the cancelled order id under cancelOrderId. The stroke list
                // that opened CancelAty gets RESULT_OK and hands the cancelled order on.
                Intent intent = new Intent("DriverCancelorder");
                intent.putExtra("cancelOrderId", getIntent().getIntExtra("orderId", 0));
                sendBroadcast(intent);

                // setResult must come before finish() for RESULT_OK to be delivered.
                setResult(RESULT_OK);
                finish();
            } else {
                //退到主页面
                if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.MainActivity")) {
                    // If the main activity is in the stack, every other activity is finished.
                    // Otherwise all are finished and the main screen is started through Router.
                    ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.MainActivity");
                } else {
                    ActivityStack.getInstance().finishAll();
                    startActivity((Intent) Router.route(this, "activity://app.MainActivity"));
                }
            }
        }
    }
}
