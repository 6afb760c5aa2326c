/*
 * A complaint or appeal screen: the user picks one of four reasons from a radio group and submits
 * it with the user and order ids from the launching Intent. initView finds the views and keeps
 * selectedReason in step with the checked radio. initData sets the title from the stored
 * "is_driver" flag and reads the ids. onClick then hands all of it to the presenter built by
 * createPresenter.
 */
package cn.seldenor.ezcx.client.apublic.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.presenter.AppealPresenter;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;

/**
 * @describe 【投诉或者申诉】
 */
public class AppealAty extends BaseActivity implements View.OnClickListener {

    HeadLayout headLayout;
    TextView descText;
    RadioButton reasonOneRadio;
    RadioButton reasonTwoRadio;
    RadioButton reasonThreeRadio;
    RadioButton reasonFourRadio;
    RadioGroup reasonGroup;
    TextView commitText;
    int userId;
    int orderId;
    /**
     * 选择的投诉或者申诉原因，默认选择第一项
     */
    private String selectedReason;

    /**
     * onClick casts mPresenter to AppealPresenter, so an override of createPresenter must still
     * return that type.
     */
    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        headLayout = findViewById(R.id.hl_head);
        descText = findViewById(R.id.tv_complain_desc);
        reasonOneRadio = findViewById(R.id.rb_complain_one);
        reasonTwoRadio = findViewById(R.id.rb_complain_two);
        reasonThreeRadio = findViewById(R.id.rb_complain_three);
        reasonFourRadio = findViewById(R.id.rb_complain_four);
        reasonGroup = findViewById(R.id.rg_complain);
        commitText = findViewById(R.id.tv_complain_commit);
        commitText.setOnClickListener(this);
        descText.setText(SpanUtils.applySpans(this, 3, R.color.gray_999, 13,
                getString(R.string.warm_prompt), new String[]{getString(R.string.warm_prompt_remark)}));
        // The first reason is stored and checked before the listener is attached. Submitting
        // without touching the group therefore sends the first radio's text.
        selectedReason = reasonOneRadio.getText().toString();
        reasonGroup.check(reasonOneRadio.getId());
        reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // The reason sent is the radio's visible label text, not an index. An id matching
                // none of the four, such as the -1 of a cleared check, leaves the previous reason
                // in place.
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
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing "is_driver" value reads as 0 and picks the driver-appeal title; any nonzero
        // value picks the passenger-complaint title.
        if ((int) SpUtils.getValue(getBaseContext(), "is_driver", 0) == 0) {
            headLayout.setTitle(getString(R.string.appeal_the_driver));
        } else {
            headLayout.setTitle(getString(R.string.complaint_passengers));
        }

        // Absent extras leave both ids at 0, and onClick then submits those zeros.
        userId = getIntent().getIntExtra("user_id", 0);
        orderId = getIntent().getIntExtra("order_id", 0);

    }

    protected AppealPresenter createPresenter() {
        return new AppealPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_appeal;
    }

    public void showSuccessAndFinish() {
        ToastUtils.show(getBaseContext(), getString(R.string.successfully_complained));
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View view) {
        // The "is_driver" flag is read again at submit time rather than kept from initData, so the
        // value sent is whatever is stored when the button is pressed.
        if (view.getId() == R.id.tv_complain_commit) {
            //提交
            ((AppealPresenter) mPresenter).submitAppeal(userId, orderId, (int) SpUtils.getValue(getBaseContext(), "is_driver", 0), selectedReason);
        }
    }
}
