/*
 * Screen where a driver picks one of three cancel reasons and submits the cancellation of an order
 * through the presenter. The first submit passes 0 as its last argument. handleCancelInfo takes
 * the cancel response and either shows a deduction prompt, whose confirm button resubmits with 1,
 * or asks the presenter for the stroke's passengers. onOrderListLoaded then picks where to go. If
 * any order is in service, it broadcasts the cancelled order id and finishes with RESULT_OK;
 * otherwise it unwinds the activity stack to the main screen. Order and stroke ids come from the
 * intent extras "orderId" and "mStrokeId", which default to 0.
 */
package cn.seldenor.ezcx.expressbus.ui.activity;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.model.entity.OrdersBean;
import cn.seldenor.ezcx.client.apublic.model.entity.QuxiaoBean;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;
import cn.seldenor.ezcx.expressbus.R;
import cn.seldenor.ezcx.expressbus.presenter.ExpressbusCancelOrderPresenter;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

import java.util.List;

public class ExpressbusDriverCancelOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the text of the checked radio button, which is sent as the reason. initView seeds it
     * with the first button so that a submit with no change to the group still carries a reason.
     */
    private String selectedReason;//取消的理由
    private HeadLayout headLayout;
    private TextView cancelDescView;
    private RadioGroup reasonGroup;
    private RadioButton reasonOneButton;
    private RadioButton reasonTwoButton;
    private RadioButton reasonThreeButton;
    private TextView commitView;
    /**
     * Set to 1 once onOrderListLoaded finds an order with is_service 1, and never reset, so a
     * later load in the same activity still takes the broadcast branch.
     */
    int serviceOrderFlag = 0;

    protected ExpressbusCancelOrderPresenter createPresenter() {
        return new ExpressbusCancelOrderPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.expressbus_activity_driver_cancel_order;
    }

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected void initView() {
        headLayout = (HeadLayout) findViewById(R.id.hl_head);
        cancelDescView = (TextView) findViewById(R.id.tv_cancel_desc);
        reasonGroup = (RadioGroup) findViewById(R.id.rg_reason);
        reasonOneButton = (RadioButton) findViewById(R.id.rb_reason_one);
        reasonTwoButton = (RadioButton) findViewById(R.id.rb_reason_two);
        reasonThreeButton = (RadioButton) findViewById(R.id.rb_reason_three);
        commitView = (TextView) findViewById(R.id.tv_commit);
        // The reason is set by hand here because check() runs before the listener is attached and
        // so does not update selectedReason.
        selectedReason = reasonOneButton.getText().toString();
        reasonGroup.check(reasonOneButton.getId());
        reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Ids that match none of the three buttons, such as -1 when the group is cleared,
                // keep the previous reason.
                if (checkedId == reasonOneButton.getId()) {
                    selectedReason = reasonOneButton.getText().toString();
                } else if (checkedId == reasonTwoButton.getId()) {
                    selectedReason = reasonTwoButton.getText().toString();
                } else if (checkedId == reasonThreeButton.getId()) {
                    selectedReason = reasonThreeButton.getText().toString();
                }
            }
        });
        commitView.setOnClickListener(this);
        headLayout.setOnRightTextClickListener(new HeadLayout.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                // The cast assumes the router returns an Intent for this route; the extra "type"
                // is passed as 9 unchanged.
                Intent intent = (Intent) Router.route(ExpressbusDriverCancelOrderActivity.this, "activity://app.AboutAty");
                intent.putExtra("type",9);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        String tip = getString(R.string.please_commit_the_reason_of_cancel);
        String tip2 = getString(R.string.driver_cancel_order_prompt);
        // The two strings are joined by a newline and only tip is passed as a span target, so only
        // the first line gets the black, size 14 styling.
        cancelDescView.setText(SpanUtils.applySpans(this, 3, R.color.black, 14, tip + "\n" + tip2, new String[]{tip}));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_commit) {
            // A missing extra gives order id 0. The dialog's confirm button repeats this call with
            // 1 in place of the final 0.
            int orderId = getIntent().getIntExtra("orderId", 0);
            ((ExpressbusCancelOrderPresenter) mPresenter).submitCancel(orderId, selectedReason, 0);
        }
    }

    public void handleCancelInfo(QuxiaoBean.DataBean data) {
        if (data != null) {
            // Responsibility values 1 and 2 show a prompt with the liquidated damages amount
            // placed between two string resources. Any other value, or null data, goes straight to
            // loading the passengers of the stroke.
            if (data.getIs_responsible() == 1 || data.getIs_responsible() == 2) {
                showPromptDialog(getString(R.string.deduction_to_remind) + "\n\n", getString(R.string.fee_deduction_remark) + data.getLiquidated_damages() + getString(R.string.penal_sum));
            } else {
                int mStrokeId = getIntent().getIntExtra("mStrokeId", 0);
                ((ExpressbusCancelOrderPresenter) mPresenter).loadPassengers(mStrokeId);
            }
        }else {
            int mStrokeId = getIntent().getIntExtra("mStrokeId", 0);
            ((ExpressbusCancelOrderPresenter) mPresenter).loadPassengers(mStrokeId);
        }
    }

    private void showPromptDialog(String desc1, String desc2) {
        final View view = View.inflate(this, R.layout.expressbus_dialog_eb_operate_order_prompt, null);
        // The builder takes the activity stack's current activity as its context, not this
        // instance. setCancelable(false) means only the two buttons close the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(ActivityStack.getCurrentActivity())
                .setView(view)
                .setCancelable(false)
                .create();
        // If either text is empty, the dialog keeps the layout's own text for tv_desc.
        if (!TextUtils.isEmpty(desc1) && !TextUtils.isEmpty(desc2)) {
            TextView desc1View = (TextView) view.findViewById(R.id.tv_desc);
            desc1View.setText(SpanUtils.applySpans(getBaseContext(), 1, R.color.gray_666, desc1 + desc2, new String[]{desc2}));
        }
        TextView confirmView = (TextView) view.findViewById(R.id.tv_ensure);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the resubmit, so it closes whatever the second
                // request returns.
                dialog.dismiss();
                ((ExpressbusCancelOrderPresenter) mPresenter).submitCancel(getIntent().getIntExtra("orderId", 0), selectedReason, 1);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void onOrderListLoaded(List<OrdersBean> ordersBeanList, int orderId) {
        // A null list does nothing, so the activity stays open.
        if (ordersBeanList != null) {
            for (OrdersBean ordersBean : ordersBeanList) {
                if (ordersBean.getIs_service() == 1) {
                    serviceOrderFlag = 1;
                    break;
                }
            }
            // Any one in-service order is enough to pick this branch, because the loop above stops
            // at the first match.
            if (serviceOrderFlag == 1) {
                // Receivers get the order id from this activity's own intent. The stroke list that
                // opened CancelAty gets RESULT_OK and hands the cancelled order to the trip screen.
                Intent intent = new Intent("DriverCancelorder");
                intent.putExtra("cancelOrderId", getIntent().getIntExtra("orderId", 0));
                sendBroadcast(intent);
                setResult(RESULT_OK);
                finish();
            } else {
                // If the main activity is already on the stack, the rest are finished around it.
                // Otherwise the whole stack is cleared and a new main activity is started through
                // the router.
                if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.MainActivity")) {
                    ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.MainActivity");
                } else {
                    ActivityStack.getInstance().finishAll();
                    Intent intent = (Intent) Router.route(this, "activity://app.MainActivity");
                    startActivity(intent);
                }
            }
        }
    }
}
