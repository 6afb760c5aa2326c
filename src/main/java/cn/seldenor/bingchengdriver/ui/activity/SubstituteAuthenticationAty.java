/*
 * Shows the entry point of the substitute driver application, with buttons chosen from the current
 * user's daijia_state. The state is reread on every resume, so the buttons update after returning
 * from the application screens. The join button opens SubstituteKnowledgeAty and the progress
 * button opens SubstituteScheduleAty.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.presenter.SubstituteAuthenticationPresenter;
import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;

public class SubstituteAuthenticationAty extends BaseActivity{
    @Bind(R.id.hl_head)
    HeadLayout hlHead;
    @Bind(R.id.substitute_schedule)
    TextView substituteSchedule;
    @Bind(R.id.substitute_participate)
    TextView substituteParticipate;

    /**
     * Cached by onResume and read by onClick; it stays 0 until the first resume.
     */
    int daijiaState = 0;
    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Returns a new presenter each call; nothing in this class stores it.
     */
    protected SubstituteAuthenticationPresenter createPresenter() {
        return new SubstituteAuthenticationPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_substitute_authentication;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on each resume rather than once, so a state changed on another screen shows up
        // here.
        daijiaState = App.getCurrentUser().getDaijia_state();
        // State 6 shows only the join button. State 5 shows the progress and join buttons. Any
        // other state shows only the progress button, restyled blue with white text.
        if (daijiaState == 6) {
            substituteParticipate.setVisibility(View.VISIBLE);
            substituteSchedule.setVisibility(View.GONE);
            substituteParticipate.setText(getString(R.string.i_want_to_join));
        } else if (daijiaState == 5) {
            substituteParticipate.setVisibility(View.VISIBLE);
            substituteSchedule.setVisibility(View.VISIBLE);
            substituteSchedule.setText(getString(R.string.join_progress_inquiry));
            substituteParticipate.setText(getString(R.string.to_join_in));
        } else {
            substituteParticipate.setVisibility(View.GONE);
            substituteSchedule.setVisibility(View.VISIBLE);
            substituteSchedule.setBackgroundResource(R.color.btn_blue_pressed);
            substituteSchedule.setTextColor(Color.parseColor("#ffffffff"));
            substituteSchedule.setText(getString(R.string.join_progress_inquiry));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @Bind fields stay null until this call; it runs after super.onCreate and before
        // onResume, which uses them.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.substitute_schedule, R.id.substitute_participate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.substitute_schedule:
                // In state 6 the progress button shows a toast that nothing was submitted instead
                // of opening the schedule.
                if (daijiaState == 6) {
                    ToastUtils.show(this, getString(R.string.not_submitted_any_information));
                } else {
                    Intent scheduleIntent = new Intent(this, SubstituteScheduleAty.class);
                    startActivity(scheduleIntent);
                }
                break;
            case R.id.substitute_participate:
                Intent participateIntent = new Intent(this, SubstituteKnowledgeAty.class);
                startActivity(participateIntent);
                break;
            default:
                break;
        }
    }
}
