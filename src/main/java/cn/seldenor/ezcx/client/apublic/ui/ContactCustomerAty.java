/*
 * Lets the user send a message to customer service with a chosen category, a remark and an
 * optional email address, through ContactCustomerPresenter. initView finds the views, sets the
 * styled tip text, checks the first category and keeps selectedType equal to the label of the
 * checked button through a checked-change listener. Tapping the commit view validates the email
 * and then hands remark, category and email to the presenter. onSubmitSuccess shows a toast and
 * closes the activity.
 */
package cn.seldenor.ezcx.client.apublic.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.presenter.ContactCustomerPresenter;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;

/**
 * 联系客服
 */
public class ContactCustomerAty extends BaseActivity implements View.OnClickListener {

    HeadLayout headLayout;
    TextView descView;
    RadioButton rbOne;
    RadioButton rbTwo;
    RadioButton rbThree;
    RadioButton rbFour;
    RadioButton rbFive;
    RadioButton rbSix;
    RadioGroup radioGroup;
    EditText remarkEdit;
    TextView commitView;
    EditText emailEdit;
    /**
     * Label text of the checked category button; this text, not a button id, is what gets
     * submitted.
     */
    private String selectedType;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        headLayout = (HeadLayout) findViewById(R.id.hl_head);
        descView = (TextView) findViewById(R.id.tv_contact_desc);
        rbOne = (RadioButton) findViewById(R.id.rb_contact_one);
        rbTwo = (RadioButton) findViewById(R.id.rb_contact_two);
        rbThree = (RadioButton) findViewById(R.id.rb_contact_three);
        rbFour = (RadioButton) findViewById(R.id.rb_contact_four);
        rbFive = (RadioButton) findViewById(R.id.rb_contact_five);
        rbSix = (RadioButton) findViewById(R.id.rb_contact_six);
        radioGroup = (RadioGroup) findViewById(R.id.rg_contact);
        remarkEdit = (EditText) findViewById(R.id.et_contact_remark);
        commitView = (TextView) findViewById(R.id.tv_contact_commit);
        emailEdit = (EditText) findViewById(R.id.et_contact_email);
        commitView.setOnClickListener(this);
        descView.setText(SpanUtils.applySpans(this, 3, R.color
                .gray_999, 13, getString(R
                .string.warm_prompt2) + getString(R.string.warm_prompt2_remark), new String[]{getString(R.string
                .warm_prompt2_remark)}));
        // Recorded by hand because the listener below is attached after check(), so the default
        // selection never reaches it.
        selectedType = rbOne.getText().toString();
        radioGroup.check(rbOne.getId());//默认选中第一个
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each of the six ids maps to its button's current label; an unmatched id keeps
                // the previous category.
                if (checkedId == rbOne.getId()) {
                    selectedType = rbOne.getText().toString();
                } else if (checkedId == rbTwo.getId()) {
                    selectedType = rbTwo.getText().toString();
                } else if (checkedId == rbThree.getId()) {
                    selectedType = rbThree.getText().toString();
                } else if (checkedId == rbFour.getId()) {
                    selectedType = rbFour.getText().toString();
                } else if (checkedId == rbFive.getId()) {
                    selectedType = rbFive.getText().toString();
                } else if (checkedId == rbSix.getId()) {
                    selectedType = rbSix.getText().toString();
                }
            }
        });
    }

    /**
     * Adds nothing to the base initData; all setup for this screen happens in initView.
     */
    @Override
    protected void initData() {
        super.initData();
    }


    protected ContactCustomerPresenter createPresenter() {
        return new ContactCustomerPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contact_customer_service;
    }


    public void onSubmitSuccess() {
        ToastUtils.show(getBaseContext(), getString(R.string.submit_successfully));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_contact_commit) {
            // An empty email field is accepted and submitted as an empty string; only a non-empty
            // value must pass StringUtils.isEmail, otherwise a toast is shown and nothing is sent.
            if (emailEdit.getText().toString().length() > 0 && !StringUtils.isEmail(emailEdit.getText().toString())) {
                ToastUtils.show(this, R.string.email_right);
            } else {
                Log.i("qjb", "onClick: " + remarkEdit.getText().toString() + "****" + selectedType + "&&&&" + emailEdit.getText().toString());
                ((ContactCustomerPresenter) mPresenter).submitContact(
                        remarkEdit.getText().toString(), selectedType, emailEdit.getText().toString());
            }
        }
    }
}
