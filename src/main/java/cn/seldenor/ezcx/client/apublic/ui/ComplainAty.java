/*
 * Collects a complaint about the other party of an order and hands it to ComplainPresenter.
 * initView looks up the views, sets the tip text, checks the first reason button and keeps
 * selectedReason equal to the label of whichever button is checked. initData relabels the reason
 * buttons from the stored is_driver flag and reads the user and order ids from the launching
 * intent. Tapping the commit view passes those ids, the remark text, the flag and the current
 * reason to the presenter. onSubmitSuccess shows a toast and closes the screen.
 */
package cn.seldenor.ezcx.client.apublic.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.presenter.ComplainPresenter;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;

/**
 * 投诉司机或乘客
 */
public class ComplainAty extends BaseActivity implements View.OnClickListener {

    HeadLayout headLayout;
    TextView descView;
    RadioButton rbOne;
    RadioButton rbTwo;
    RadioButton rbThree;
    RadioButton rbFour;
    RadioButton rbFive;
    RadioGroup radioGroup;
    EditText remarkEdit;
    TextView commitView;

    /**
     * Ids read from the intent extras user_id and order_id in initData; each stays 0 when its
     * extra is missing.
     */
    int userId;
    int orderId;
    /**
     * Holds the label text of the checked reason button, not its id, so the visible text itself is
     * what reaches the presenter.
     */
    private String selectedReason;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        headLayout = (HeadLayout) findViewById(R.id.hl_head);
        descView = (TextView) findViewById(R.id.tv_complain_desc);
        rbOne = (RadioButton) findViewById(R.id.rb_complain_one);
        rbTwo = (RadioButton) findViewById(R.id.rb_complain_two);
        rbThree = (RadioButton) findViewById(R.id.rb_complain_three);
        rbFour = (RadioButton) findViewById(R.id.rb_complain_four);
        rbFive = (RadioButton) findViewById(R.id.rb_complain_five);
        radioGroup = (RadioGroup) findViewById(R.id.rg_complain);
        remarkEdit = (EditText) findViewById(R.id.et_complain_remark);
        commitView = (TextView) findViewById(R.id.tv_complain_commit);
        commitView.setOnClickListener(this);
        descView.setText(SpanUtils.applySpans(this, 3, R.color.gray_999, 13,
                "温馨提示\n特殊情况请保留相关证据，如录音、录像等",
                new String[]{"特殊情况请保留相关证据，如录音、录像等"}));
        // The listener below is attached only after check() runs, so the default selection never
        // reaches it and is recorded by hand here.
        selectedReason = rbOne.getText().toString();
        radioGroup.check(rbOne.getId());//默认选中第一个
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Maps the checked id back to its button and copies that button's current label;
                // an id matching none of the five keeps the previous reason.
                if (checkedId == rbOne.getId()) {
                    selectedReason = rbOne.getText().toString();
                } else if (checkedId == rbTwo.getId()) {
                    selectedReason = rbTwo.getText().toString();
                } else if (checkedId == rbThree.getId()) {
                    selectedReason = rbThree.getText().toString();
                } else if (checkedId == rbFour.getId()) {
                    selectedReason = rbFour.getText().toString();
                } else if (checkedId == rbFive.getId()) {
                    selectedReason = rbFive.getText().toString();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // A stored is_driver of 0, which is also the default when nothing is stored, builds the
        // driver-complaint screen with five reasons; any other value builds the
        // passenger-complaint screen with four reasons and hides the fifth button.
        int isDriver = (int) SpUtils.getValue(getBaseContext(), "is_driver", 0);
        if (isDriver == 0) {
            headLayout.setTitle("投诉司机");
            rbOne.setText(getString(R.string.complain_driver_one));
            rbTwo.setText(getString(R.string.complain_driver_two));
            rbThree.setText(getString(R.string.complain_driver_three));
            rbFour.setText(getString(R.string.complain_driver_four));
            rbFive.setText(getString(R.string.complain_driver_five));
            rbFive.setVisibility(View.VISIBLE);
        } else {
            headLayout.setTitle("投诉乘客");
            rbOne.setText(getString(R.string.complain_reason_one));
            rbTwo.setText(getString(R.string.complain_reason_two));
            rbThree.setText(getString(R.string.complain_reason_three));
            rbFour.setText(getString(R.string.complain_reason_four));
            rbFive.setVisibility(View.GONE);
        }
        // setText does not fire the checked-change listener, so while the first button is still
        // checked its reason is re-read here to match the new label; otherwise a label captured
        // before relabelling would be submitted.
        if (radioGroup.getCheckedRadioButtonId() == rbOne.getId()) {
            selectedReason = rbOne.getText().toString();
        }
        userId = getIntent().getIntExtra("user_id", 0);
        orderId = getIntent().getIntExtra("order_id", 0);
    }


    protected ComplainPresenter createPresenter() {
        return new ComplainPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_complain;
    }


    public void onSubmitSuccess() {
        ToastUtils.show(getBaseContext(), "投诉成功！");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        // The is_driver flag is read again at submit time rather than cached from initData, with
        // the same default of 0.
        if (v.getId() == R.id.tv_complain_commit) {
            ((ComplainPresenter) mPresenter).submitComplaint(
                    userId, orderId, remarkEdit.getText().toString()
                    , (int) SpUtils.getValue(getBaseContext(), "is_driver", 0), selectedReason);
        }
    }
}
