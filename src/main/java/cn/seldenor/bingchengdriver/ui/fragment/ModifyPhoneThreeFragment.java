/*
 * Runs the final step of changing the phone number. The user enters the verification code, and the
 * complete button sends the number from setPhone and that code to the presenter's changePhone. On
 * success the user is logged out: a toast is shown and the stored isLogin flag is set false. The
 * login screen is then opened in a new task, and every other activity is finished except those
 * listed in ModifyPhoneEvents.EXCLUDED.
 */
package cn.seldenor.bingchengdriver.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.presenter.ModifyPhoneThreePresenter;
import cn.seldenor.bingchengdriver.ui.activity.ModifyPhoneActivity;
import cn.seldenor.bingchengdriver.utils.ModifyPhoneEvents;
import cn.seldenor.ezcx.client.apublic.base.BaseFragment;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.WindowUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

public class ModifyPhoneThreeFragment extends BaseFragment {
    @Bind(R.id.et_code)
    EditText mEtCode;
    private String code;
    private String phone;

    @Override
    protected ModifyPhoneThreePresenter initPresenter() {
        return new ModifyPhoneThreePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modify_phone_three;
    }

    @OnClick(R.id.tv_complete)
    public void onClick() {
        if (validateCode()) {
            ((ModifyPhoneThreePresenter) presenter).changePhone(phone, code);
        }
    }

    /**
     * Hides the keyboard and stores the field text in code as a side effect, so changePhone
     * receives exactly the value checked here. Only empty input is rejected.
     */
    private boolean validateCode() {
        WindowUtils.hideSoftInput(getActivity());
        code = mEtCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(((ModifyPhoneActivity) activity).getApplication(), getString(R.string.please_input_verification_code));
            return false;
        } else {
            return true;
        }
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void onModifySuccess() {
        ToastUtils.showLong(((ModifyPhoneActivity) activity).getApplicationContext(), getString(R.string.modify_success));
        SpUtils.putValue(((ModifyPhoneActivity) activity).getApplicationContext().getApplicationContext(), "isLogin", false);
        // The route result is cast to Intent and started from the application context. That
        // context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required.
        Intent intent = (Intent) Router.route(((ModifyPhoneActivity) activity).getApplicationContext(), "activity://app.NewloginAty");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((ModifyPhoneActivity) activity).getApplicationContext().startActivity(intent);
        // The login screen is launched before the remaining activities are finished.
        ActivityStack.finishAllExcept(ModifyPhoneEvents.EXCLUDED);
    }

}
