/*
 * Runs the second screen of a login-password change, where the user types a new password and
 * commits it. An eye icon reveals or masks the text. On commit the keyboard is hidden, and a
 * non-empty password goes with the phone from setPhone to the presenter's changeLoginPassword.
 * Empty input only shows a toast. onModifySuccess shows a success toast and closes the host
 * activity.
 */
package cn.seldenor.bingchengdriver.ui.fragment;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.presenter.ModifyLoginPwdTwoPresenter;
import cn.seldenor.bingchengdriver.ui.activity.ModifyLoginPasswordActivity;
import cn.seldenor.ezcx.client.apublic.base.BaseFragment;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.WindowUtils;

public class ModifyLoginPwdTwoFragment extends BaseFragment {
    @Bind(R.id.et_new_pwd)
    EditText mEtNewPassword;
    @Bind(R.id.iv_show)
    ImageView mIvPasswordShow;

    /**
     * Set by the host through setPhone. It stays null until then and is passed unchanged to
     * changeLoginPassword.
     */
    private String phone;

    @Override
    protected ModifyLoginPwdTwoPresenter initPresenter() {
        return new ModifyLoginPwdTwoPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modify_login_pwd_two;
    }

    @OnClick({R.id.tv_commit, R.id.iv_show})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                WindowUtils.hideSoftInput(activity);
                // Only emptiness is checked, so any non-empty text, even spaces, reaches the
                // presenter.
                if (!TextUtils.isEmpty(mEtNewPassword.getText().toString())) {
                    ((ModifyLoginPwdTwoPresenter) presenter).changeLoginPassword(phone, mEtNewPassword.getText().toString());
                } else {
                    ToastUtils.show(getActivity().getApplicationContext(), getString(R.string.please_input_password));
                }
                break;
            case R.id.iv_show:
                togglePasswordVisibility();
                break;
        }
    }

    /**
     * The icon's selected state records visibility, with selected meaning plain text. Each call
     * flips both the transformation and the flag together. On a fresh, unselected icon, the first
     * tap reveals the text and selects the icon.
     */
    private void togglePasswordVisibility() {
        if (mIvPasswordShow.isSelected()) {
            mEtNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mIvPasswordShow.setSelected(false);
        } else {
            mEtNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mIvPasswordShow.setSelected(true);
        }
    }

    public void onModifySuccess() {
        ToastUtils.show(getActivity().getApplicationContext(), getString(R.string.modify_success));
        ((ModifyLoginPasswordActivity) activity).finish();
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
