/*
 * Lets the driver cancel an order by picking one of three preset reasons. selectedReason always
 * holds the text of the checked radio button, starting with the first. Commit sends it, together
 * with the intent's orderId, to SubstituteCancelPresenter.cancelOrder. returnToMain decides where
 * to go after cancelling: back to a calling activity with RESULT_OK, or to SubstituteActivity. The
 * header's right text opens an information screen.
 */
package cn.seldenor.bingchengdriver.substitutedriving.ui.activity;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.substitutedriving.R;
import cn.seldenor.bingchengdriver.substitutedriving.presenter.SubstituteCancelPresenter;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

public class SubstituteDriverCancelOrderActivity extends BaseActivity implements View.OnClickListener {

    private HeadLayout headLayout;
    private TextView cancelDescView;
    private RadioGroup reasonGroup;
    private RadioButton reasonOneButton;
    private RadioButton reasonTwoButton;
    private RadioButton reasonThreeButton;
    private TextView commitView;
    private String selectedReason;

    @Override
    protected BasePresenter initPresenter() {
        // The cast in onClick needs createPresenter to return a SubstituteCancelPresenter.
        return createPresenter();
    }

    protected SubstituteCancelPresenter createPresenter() {
        return new SubstituteCancelPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.substitute_activity_driver_cancel_order;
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
        // The first reason is set as the default before the listener is attached. The initial
        // check therefore fires no callback, and a commit with no change sends reason one.
        selectedReason = reasonOneButton.getText().toString();
        reasonGroup.check(reasonOneButton.getId());
        reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // An id other than the three buttons leaves selectedReason at its previous value.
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
                Intent intent = (Intent) Router.route(SubstituteDriverCancelOrderActivity.this, "activity://app.AboutAty");
                // Opens the AboutAty route with a type extra of 9.
                intent.putExtra("type", 9);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Both texts are joined with a newline, and only the first line is the part passed for
        // styling.
        String descOne = getString(R.string.please_commit_the_reason_of_cancel);
        String descTwo = getString(R.string.driver_cancel_order_prompt);

        //请提交取消原因
        cancelDescView.setText(SpanUtils.applySpans(this,
                3, R.color.black, 14,
                descOne + "\n" + descTwo,
                new String[]{descOne}));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_commit) {
            ((SubstituteCancelPresenter) mPresenter).cancelOrder(getIntent().getIntExtra("orderId", 0), selectedReason);
        }
    }

    public void returnToMain() {
        // Opened by the stroke list (request 1), the list decides where to go: it gets RESULT_OK.
        // Otherwise this leaves SubstituteActivity as the only screen, or restarts it from an empty
        // stack when it is absent.
        if (getCallingActivity() != null) {
            // Returning the result lets the calling screen choose the next step; the stack is left
            // untouched in this case.
            setResult(RESULT_OK);
            finish();
        } else if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity")) {
            ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity");
        } else {
            ActivityStack.getInstance().finishAll();
            Intent intent = (Intent) Router.route(this, "activity://app.SubstituteActivity");
            startActivity(intent);
        }
    }

}
