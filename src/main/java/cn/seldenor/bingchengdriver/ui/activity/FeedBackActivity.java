/*
 * Collects written feedback from the driver and offers two other contact routes. BaseActivity gets
 * its layout and presenter from the overrides here. Taps on the three bound views all arrive at
 * onClick, which dials a stored service number, opens a customer web page, or hands non-empty text
 * to the presenter. onFeedbackSuccess shows a confirmation toast and closes the screen.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.presenter.FeedBackPresenter;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.WindowUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

public class FeedBackActivity extends BaseActivity {

    @Bind(R.id.et_advice)
    EditText mEtAdvice;

    @Override
    protected BasePresenter initPresenter() {
        return newPresenter();
    }

    /**
     * Being protected, this can be overridden, but onClick casts mPresenter to FeedBackPresenter,
     * so any override must still return one.
     */
    protected FeedBackPresenter newPresenter() {
        return new FeedBackPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feed_back;
    }

    @OnClick({R.id.ll_feedback_tel, R.id.tv_commit_advice, R.id.ll_feedback_kefu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_feedback_tel:
                // The number is read from shared preferences under "Service_phone"; when nothing
                // is stored the empty default is passed to callMobile as is.
                String phone = (String) SpUtils.getValue(this, "Service_phone", "");
                callMobile(phone, 1);
                break;
            case R.id.tv_commit_advice:
                // The screen is kept on from every submit tap, even when the input is empty.
                WindowUtils.setActive(this, true);
                // Only an empty string is rejected with a toast; text made only of spaces is not
                // empty and is submitted.
                if (TextUtils.isEmpty(mEtAdvice.getText().toString())) {
                    ToastUtils.show(getApplicationContext(), getString(R.string.please_input_your_advice));
                } else {
                    ((FeedBackPresenter) mPresenter).submitFeedback(mEtAdvice.getText().toString());
                }
                break;
            case R.id.ll_feedback_kefu:
                // Opens the web page as a new activity on top, so this screen stays on the back
                // stack.
                startActivity(new Intent(this, CustomerWebViewActivity.class));
                break;
        }
    }

    public void onFeedbackSuccess() {
        ToastUtils.show(getApplicationContext(), getString(R.string.feedback_success));
        // finish closes the screen after the toast, so the typed advice is not kept.
        finish();
    }
}
