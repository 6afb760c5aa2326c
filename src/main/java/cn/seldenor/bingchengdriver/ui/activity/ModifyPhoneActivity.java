/*
 * Runs a three-step phone number change by placing three fragments in one container and showing
 * only the current one. showStep switches pages with a fade and records the step. The header's
 * back button goes one step back, or finishes the activity from step 1. forwardText hands a phone
 * number to the third fragment.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.Bind;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.ui.fragment.ModifyPhoneOneFragment;
import cn.seldenor.bingchengdriver.ui.fragment.ModifyPhoneThreeFragment;
import cn.seldenor.bingchengdriver.ui.fragment.ModifyPhoneTwoFragment;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;

/**
 * 修改绑定的手机号
 */
public class ModifyPhoneActivity extends BaseActivity {

    @Bind(R.id.hl_head)
    HeadLayout mHlHead;

    private ModifyPhoneOneFragment oneFragment;
    private ModifyPhoneTwoFragment twoFragment;
    private ModifyPhoneThreeFragment threeFragment;
    private FragmentManager fragmentManager;
    private int step;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_phone;
    }

    @Override
    protected void initView() {
        fragmentManager = getSupportFragmentManager();
        oneFragment = (ModifyPhoneOneFragment) fragmentManager.findFragmentByTag("step_one");
        twoFragment = (ModifyPhoneTwoFragment) fragmentManager.findFragmentByTag("step_two");
        threeFragment = (ModifyPhoneThreeFragment) fragmentManager.findFragmentByTag("step_three");
        // Fragments restored by tag are reused only when all three are found. If any one is
        // missing, three new instances are created and added together in one transaction.
        if (oneFragment == null || twoFragment == null || threeFragment == null) {
            oneFragment = new ModifyPhoneOneFragment();
            twoFragment = new ModifyPhoneTwoFragment();
            threeFragment = new ModifyPhoneThreeFragment();
            fragmentManager.beginTransaction().add(R.id.fl_content, oneFragment, "step_one")
                    .add(R.id.fl_content, twoFragment, "step_two")
                    .add(R.id.fl_content, threeFragment, "step_three").commit();
        }
        showStep(1);
        mHlHead.setBackClickListener(new HeadLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                if (step == 1) finish();
                else showStep(step - 1);
            }
        });
    }

    /**
     * For step 2, the first and third fragments are hidden and the second is shown. Values outside
     * 1 to 3 change no visibility but still update step, so a later back press steps down from
     * that value.
     */
    public void showStep(int step) {
        this.step = step;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (step == 1) ft.show(oneFragment).hide(twoFragment).hide(threeFragment);
        else if (step == 2) ft.hide(oneFragment).show(twoFragment).hide(threeFragment);
        else if (step == 3) ft.hide(oneFragment).hide(twoFragment).show(threeFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // commitAllowingStateLoss allows switching even after the activity's state has been saved,
        // at the cost of the change possibly being lost on restore.
        ft.commitAllowingStateLoss();
    }

    public void forwardText(String phone) {
        // The null check covers calls made before initView has created or restored the fragments.
        if (threeFragment != null) {
            threeFragment.setPhone(phone);
        }
    }

}
