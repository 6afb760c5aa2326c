/*
 * Runs the first step of changing the phone number. It shows the signed-in user's mobile number.
 * Tapping the change button asks the host ModifyPhoneActivity to show step 2. It makes no requests
 * of its own, so a plain BasePresenter is enough.
 */
package cn.seldenor.bingchengdriver.ui.fragment;

import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.bingchengdriver.ui.activity.ModifyPhoneActivity;
import cn.seldenor.ezcx.client.apublic.base.BaseFragment;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;

public class ModifyPhoneOneFragment extends BaseFragment<ModifyPhoneOneFragment, BasePresenter<ModifyPhoneOneFragment>, ModifyPhoneActivity> {
    @Bind(R.id.tv_current_phone)
    TextView mTvCurrPhone;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modify_phone_one;
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void initData() {
        super.initData();
        // This assumes a current user exists by the time initData runs.
        mTvCurrPhone.setText(App.getCurrentUser().getMobile_phone());
    }

    @OnClick(R.id.tv_change_phone_number)
    public void onClick() {
        activity.showStep(2);
    }
}
