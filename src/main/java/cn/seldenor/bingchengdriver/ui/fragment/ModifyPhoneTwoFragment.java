/*
 * Runs the second step of changing the phone number. The user enters a new number, which is
 * checked locally and then sent to the presenter's sendPhoneVerificationCode. onNextStep gives the
 * stored number to the host ModifyPhoneActivity through forwardText and then switches to step 3.
 * This way the code step receives the number it must confirm.
 */
package cn.seldenor.bingchengdriver.ui.fragment;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.presenter.ModifyPhoneTwoPresenter;
import cn.seldenor.bingchengdriver.ui.activity.ModifyPhoneActivity;
import cn.seldenor.ezcx.client.apublic.base.BaseFragment;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.WindowUtils;
import cn.seldenor.ezcx.client.apublic.utils.PhoneUtils;

public class ModifyPhoneTwoFragment extends BaseFragment {
    @Bind(R.id.et_phone)
    EditText mEtPhone;
    private String phone;

    @Override
    protected ModifyPhoneTwoPresenter initPresenter() {
        return new ModifyPhoneTwoPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modify_phone_two;
    }

    @OnClick(R.id.tv_next)
    public void onClick() {

        if (validatePhone()) {
            ((ModifyPhoneTwoPresenter) presenter).sendPhoneVerificationCode(phone);
        }
    }

    /**
     * Checks run in order, with a different toast for each failure: empty input first, then
     * PhoneUtils.isPhoneNumber. The text is saved in phone before any check, and onNextStep later
     * forwards that saved value.
     */
    private boolean validatePhone() {
        WindowUtils.hideSoftInput(getActivity());
        phone = mEtPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(((ModifyPhoneActivity) activity).getApplication(), getString(R.string.please_input_new_phone_number));
            return false;
        } else if (!PhoneUtils.isPhoneNumber(phone)) {
            ToastUtils.show(((ModifyPhoneActivity) activity).getApplication(), getString(R.string.please_fill_in_the_correct_phone_number));
            return false;

        } else {
            return true;
        }
    }

    public void onNextStep() {
        ((ModifyPhoneActivity) activity).forwardText(phone);
        ((ModifyPhoneActivity) activity).showStep(3);
    }
}
