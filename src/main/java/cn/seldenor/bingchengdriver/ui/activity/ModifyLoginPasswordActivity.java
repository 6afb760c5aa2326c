/*
 * Runs a two-step password change in one activity by stacking two fragments in the same container
 * and showing one at a time. step records the visible page. The header's back button moves to the
 * previous step, or closes the activity from step 1. forwardText passes a phone number on to the
 * second fragment.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.Bind;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.ui.fragment.ModifyLoginPwdOneFragment;
import cn.seldenor.bingchengdriver.ui.fragment.ModifyLoginPwdTwoFragment;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;

/**
 * 修改登录密码页面
 */
public class ModifyLoginPasswordActivity extends BaseActivity {
    @Bind(R.id.hl_head)
    HeadLayout mHlHead;

    private ModifyLoginPwdOneFragment oneFragment;
    private ModifyLoginPwdTwoFragment twoFragment;
    private FragmentManager fragmentManager;
    private int step;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_login_password;
    }

    @Override
    protected void initView() {
        fragmentManager = getSupportFragmentManager();
        // Fragments are looked up by tag first, so any the FragmentManager restored after
        // recreation are reused and only missing ones are added, avoiding a second copy in the
        // container.
        oneFragment = (ModifyLoginPwdOneFragment) fragmentManager.findFragmentByTag("step_one");
        twoFragment = (ModifyLoginPwdTwoFragment) fragmentManager.findFragmentByTag("step_two");
        FragmentTransaction addFt = fragmentManager.beginTransaction();
        if (oneFragment == null) {
            oneFragment = new ModifyLoginPwdOneFragment();
            addFt.add(R.id.fl_content, oneFragment, "step_one");
        }
        if (twoFragment == null) {
            twoFragment = new ModifyLoginPwdTwoFragment();
            addFt.add(R.id.fl_content, twoFragment, "step_two");
        }
        addFt.commit();
        showStep(1);
        mHlHead.setBackClickListener(() -> {
            if (step == 1) finish();
            else showStep(step - 1);
        });
    }

    /**
     * Only 1 and 2 change visibility; any other value is stored in step but commits an empty
     * transaction. commitAllowingStateLoss lets this run even after state has been saved.
     */
    public void showStep(int step) {
        this.step = step;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (step == 1) ft.show(oneFragment).hide(twoFragment);
        else if (step == 2) ft.hide(oneFragment).show(twoFragment);
        ft.commitAllowingStateLoss();
    }

    public void forwardText(String phone) {
        if (twoFragment != null) {
            twoFragment.setPhone(phone);
        }
    }
}
