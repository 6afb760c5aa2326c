/*
 * Shows the "review submitted" layout with its remark text view bound through ButterKnife; it has
 * no presenter and no further logic.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;

public class SubstituteCommitAty extends BaseActivity {
    @Bind(R.id.tv_submit_remark)
    TextView tvSubmitRemark;
    @Override
    protected BasePresenter initPresenter() {
        // This screen needs no presenter, so the base class receives null.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_substitute_review_submitted;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills tvSubmitRemark, which stays null before this call.
        ButterKnife.bind(this);
    }


}
