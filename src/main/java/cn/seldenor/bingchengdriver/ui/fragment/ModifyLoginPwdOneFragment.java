/*
 * First step of changing the login password. It shows a masked phone number and asks the presenter
 * to send a verification code. Once a code has been typed, it hands the code to
 * ModifyLoginPasswordActivity and moves that activity to step 2. startCountDown runs a 60 second
 * countdown on the get-code button and disables it until the countdown ends.
 */
package cn.seldenor.bingchengdriver.ui.fragment;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.presenter.ModifyLoginPwdOnePresenter;
import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.bingchengdriver.ui.activity.ModifyLoginPasswordActivity;
import cn.seldenor.ezcx.client.apublic.base.BaseFragment;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;

public class ModifyLoginPwdOneFragment extends BaseFragment {

    @Bind(R.id.tv_prompt_title)
    TextView mTvPromptTitle;
    @Bind(R.id.et_code)
    EditText mEtCode;
    @Bind(R.id.tv_get_verification_code)
    TextView mVerification;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modify_login_pwd_one;
    }

    /**
     * Mobile number of the current user, read in initData and reused each time a code is
     * requested.
     */
    private String phone;

    protected ModifyLoginPwdOnePresenter createPresenter(){
        return new ModifyLoginPwdOnePresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        // The number needs at least 7 characters for substring(7); an 11-digit 12345678901 is
        // shown as 123****8901 after the prompt's own text.
        phone = App.getCurrentUser().getMobile_phone();
        // 隐藏手机号第 4 到 7 位
        mTvPromptTitle.setText(mTvPromptTitle.getText().toString()+phone.substring(0,3)+"****"+phone.substring(7));
    }

    @OnClick({R.id.tv_get_verification_code, R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_verification_code:
                ((ModifyLoginPwdOnePresenter)presenter).sendVerificationCode(phone);
                break;
            // An empty code shows a toast and stays on this step; no other check is made before
            // step 2.
            case R.id.tv_next:
                // 不为空就进入下一步
                if (!TextUtils.isEmpty(mEtCode.getText().toString())) {
                    ((ModifyLoginPasswordActivity) activity).forwardText(mEtCode.getText().toString());
                    ((ModifyLoginPasswordActivity) activity).showStep(2);
                } else {
                    ToastUtils.show(getActivity().getApplicationContext(), getString(R.string.please_input_verification_code));
                }
                break;
        }
    }

    /**
     * Cancels any running timer first, so two countdowns never write to the button at once; the
     * timer runs 60 000 ms with 1 000 ms ticks.
     */
    public void startCountDown(){
        if (timer != null) {
            timer.cancel();
        }
        timer = new CodeCountDownTimer(60 * 1000, 1000);
        timer.start();
    }

    private CodeCountDownTimer timer;

    /**
     * Inner class so it can reach the bound button and resources. Each tick greys out and disables
     * the button and shows the whole seconds left: 59 500 ms gives 59 followed by the send-again
     * text. onFinish restores the app colour and re-enables the button.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mVerification.setText(getString(R.string.reset_verification_code));
            mVerification.setTextColor(getResources().getColor(R.color.app_color));
            mVerification.setClickable(true);
            mVerification.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mVerification.setTextColor(Color.parseColor("#666666"));
            mVerification.setClickable(false);
            mVerification.setEnabled(false);
            mVerification.setText(millisUntilFinished / 1000 + getString(R.string.send_again));
        }
    }

    /**
     * Stops the countdown so no tick or finish updates the button after the view is torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
