/*
 * Shows a driver's progress through a staged application, read as an integer state from the
 * current user when initData runs. onCreate binds the TextViews through ButterKnife, and initData
 * then picks the status text, the remark text and which views are visible for states 0 to 5. Only
 * state 4 reveals the commit button, whose click opens SubstituteActivity and finishes this
 * screen. No presenter is used.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;

public class SubstituteScheduleAty extends BaseActivity {

    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.tv_remark_status)
    TextView tvRemarkStatus;
    @Bind(R.id.tv_status2)
    TextView tvStatus2;
    @Bind(R.id.tv_status_commit)
    TextView tvStatusCommit;
    /**
     * Copy of the current user's state taken in initData; only values 0 to 5 change the views, and
     * any other value leaves them as the layout defines them.
     */
    int daijiaState = 0;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_substitute_schedule;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields through the generated SubstituteScheduleAty$$ViewBinder; the
        // fields stay null until this call.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        super.initData();
        daijiaState = App.getCurrentUser().getDaijia_state();
        if (daijiaState == 0) {
            // States 0 to 3 share one pattern: a styled line built from the full sentence and the
            // phrase for that stage, the second status line and commit button hidden, and a
            // stage-specific remark shown.
            tvStatus.setText(SpanUtils.applySpans(this, 3, R.color.btn_blue_pressed, 20,
                    getString(R.string.current_state_the_primary),
                    new String[]{getString(R.string.the_primary)}));
            tvStatus2.setVisibility(View.GONE);
            tvStatusCommit.setVisibility(View.GONE);
            tvRemarkStatus.setVisibility(View.VISIBLE);
            tvRemarkStatus.setText(getString(R.string.substituschedule_driver_remark));
        } else if (daijiaState == 1) {
            tvStatus.setText(SpanUtils.applySpans(this, 3, R.color.btn_blue_pressed, 20,
                    getString(R.string.current_state_interview_stage),
                    new String[]{getString(R.string.interview_stage)}));
            tvStatus2.setVisibility(View.GONE);
            tvStatusCommit.setVisibility(View.GONE);
            tvRemarkStatus.setVisibility(View.VISIBLE);
            tvRemarkStatus.setText(getString(R.string.substituschedule_driver_remark2));
        } else if (daijiaState == 2) {
            tvStatus.setText(SpanUtils.applySpans(this, 3, R.color.btn_blue_pressed, 20,
                    getString(R.string.current_state_road_test_phase),
                    new String[]{getString(R.string.road_test_phase)}));
            tvStatus2.setVisibility(View.GONE);
            tvStatusCommit.setVisibility(View.GONE);
            tvRemarkStatus.setVisibility(View.VISIBLE);
            tvRemarkStatus.setText(getString(R.string.substituschedule_driver_remark3));
        } else if (daijiaState == 3) {
            tvStatus.setText(SpanUtils.applySpans(this, 3, R.color.btn_blue_pressed, 20,
                    getString(R.string.current_state_training_phase),
                    new String[]{getString(R.string.training_phase)}));
            tvStatus2.setVisibility(View.GONE);
            tvStatusCommit.setVisibility(View.GONE);
            tvRemarkStatus.setVisibility(View.VISIBLE);
            tvRemarkStatus.setText(getString(R.string.substituschedule_driver_remark4));
        } else if (daijiaState == 4) {
            // Passed review: the same string serves as both text arguments to applySpans, the
            // remark is hidden, and the second status line and commit button are shown.
            tvStatus.setText(SpanUtils.applySpans(this, 3, R.color.btn_blue_pressed, 20,
                    getString(R.string.pass_the_audit),
                    new String[]{getString(R.string.pass_the_audit)}));
            tvStatus2.setVisibility(View.VISIBLE);
            tvStatusCommit.setVisibility(View.VISIBLE);
            tvRemarkStatus.setVisibility(View.GONE);
        } else if (daijiaState == 5) {
            // Failed review: only the styled status line remains, while the remark, the second
            // line and the commit button are all hidden.
            tvStatus.setText(SpanUtils.applySpans(this, 3, R.color.btn_blue_pressed, 20,
                    getString(R.string.audit_failure),
                    new String[]{getString(R.string.audit_failure)}));
            tvStatus2.setVisibility(View.GONE);
            tvStatusCommit.setVisibility(View.GONE);
            tvRemarkStatus.setVisibility(View.GONE);
        }
        // The listener is attached in every state, but this method makes the button visible only
        // in state 4.
        tvStatusCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SubstituteScheduleAty.this, SubstituteActivity.class));
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                // finish removes this screen, so going back from SubstituteActivity does not
                // return here.
                finish();
            }
        });

    }
}
