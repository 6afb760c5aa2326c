/*
 * Screen where the user enters an SMS code, for three flows picked by the "flag" extra: code login
 * ("phonelogin", code type 5), "forget" and "shezhipsw" (both code type 3). onCreate requests a
 * code at once and the resend link repeats that request. Submit either logs in with the code or
 * asks the LoginPresenter to verify it. The result handlers run the 60-second resend timer,
 * forward phone, code and flag to NewLogin4Aty, clear a rejected code, or save the session and
 * choose a home screen.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.presenter.LoginPresenter;
import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.PasswordView;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

/**
 * 手机验证码登录界面
 */
public class NewLogin3Aty extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_newlogin3_remark)
    TextView tvNewlogin3Remark;
    @Bind(R.id.tv_regain_obtin)
    TextView tvRegainObtin;
    @Bind(R.id.tv_count_down)
    TextView tvCountDown;
    @Bind(R.id.pw_psw)
    PasswordView pwPsw;
    @Bind(R.id.usertlogin_commit)
    TextView usertloginCommit;

    Intent intent;

    /**
     * At most one timer is kept: startCountDown cancels the old one before replacing it, and
     * onDestroy cancels and nulls it.
     */
    private ResendCodeTimer countDownTimer;

    /**
     * Sent with a code login; they stay 0 unless both stored "lat" and "lon" strings are
     * non-empty.
     */
    private double latitude = 0;
    private double longitude = 0;

    @Override
    protected BasePresenter initPresenter() {
        return newPresenter();
    }

    protected LoginPresenter newPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_newlogin3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //去除系统状态栏
        fullScreen(this);
        // The @Bind fields are null until this call, so it has to come before the remark and
        // button text set below.
        ButterKnife.bind(this);

        // Shows both prompt strings followed by the phone number. The sent-notice plus phone is
        // passed as the one substring for SpanUtils to style. If the "phone" extra is missing,
        // string concatenation makes the text end in "null".
        tvNewlogin3Remark.setText(SpanUtils.applySpans(this, 3, R.color.gray_bac0, 13,
                getString(R.string.obtain_verification_code)+getString(R.string.the_verification_code_has_been_sent) + getIntent().getStringExtra("phone"),
                new String[]{getString(R.string.the_verification_code_has_been_sent) + getIntent().getStringExtra("phone")}));


        // Literal-first equals keeps a missing flag from throwing; with no match, no code is
        // requested and the button keeps its layout text.
        if ("phonelogin".equals(getIntent().getStringExtra("flag"))) {
            usertloginCommit.setText(getString(R.string.loging));
            //获取验证码
            ((LoginPresenter) mPresenter).sendVerifyCode(getIntent().getStringExtra("phone"), 5);

        } else if ("forget".equals(getIntent().getStringExtra("flag"))) {
            usertloginCommit.setText(getString(R.string.next_step));
            //发送短信验证码
            ((LoginPresenter) mPresenter).sendVerifyCode(getIntent().getStringExtra("phone"), 3);

        } else if ("shezhipsw".equals(getIntent().getStringExtra("flag"))) {
            usertloginCommit.setText(getString(R.string.next_step));
            ((LoginPresenter) mPresenter).sendVerifyCode(getIntent().getStringExtra("phone"), 3);
        }
    }


    @OnClick({R.id.iv_back, R.id.tv_regain_obtin, R.id.usertlogin_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The back arrow restarts NewloginAty and closes this screen; the hardware back
                // key does nothing here.
                intent = new Intent(this, NewloginAty.class);
                startActivity(intent);
                finish();

                break;
            case R.id.tv_regain_obtin:
                // Resend repeats exactly the request onCreate made for the same flag.
                if ("phonelogin".equals(getIntent().getStringExtra("flag"))) {
                    //获取验证码
                    ((LoginPresenter) mPresenter).sendVerifyCode(getIntent().getStringExtra("phone"), 5);
                } else if ("forget".equals(getIntent().getStringExtra("flag"))) {
                    //发送短信验证码
                    ((LoginPresenter) mPresenter).sendVerifyCode(getIntent().getStringExtra("phone"), 3);
                } else if ("shezhipsw".equals(getIntent().getStringExtra("flag"))) {
                    ((LoginPresenter) mPresenter).sendVerifyCode(getIntent().getStringExtra("phone"), 3);
                }
                break;
            case R.id.usertlogin_commit:
                if ("phonelogin".equals(getIntent().getStringExtra("flag"))) {
                    //验证码登录
                    String strPassword = pwPsw.getStrPassword();
                    // Both stored strings must be non-empty to replace the 0 defaults, and
                    // parseDouble throws NumberFormatException if either is not a number. For
                    // example, "30.5" and "114.3" give latitude 30.5 and longitude 114.3.
                    if (!TextUtils.isEmpty((String) SpUtils.getValue(this, "lat","")) &&
                            !TextUtils.isEmpty((String) SpUtils.getValue(this, "lon", ""))) {

                        latitude = Double.parseDouble((String) SpUtils.getValue(this, "lat", ""));
                        longitude = Double.parseDouble((String) SpUtils.getValue(this, "lon", ""));
                    }

                    // This check runs after the coordinate read, so a blank code still parses the
                    // stored location before the toast and the early return with no request.
                    if (StringUtils.isBlank(strPassword)) {
                        ToastUtils.show(getBaseContext(), getString(R.string.please_input_verification_code));
                        return;
                    }
                    ((LoginPresenter) mPresenter).loginWithCode(getIntent().getStringExtra("phone"),
                            strPassword, latitude, longitude);
                } else if ("forget".equals(getIntent().getStringExtra("flag"))) {
                    //校验短信验证码
                    ((LoginPresenter) mPresenter).verifyLogin(getIntent().getStringExtra("phone"), pwPsw.getStrPassword(), 3, getIntent().getStringExtra("flag"));
                } else if ("shezhipsw".equals(getIntent().getStringExtra("flag"))) {
                    //校验短信验证码
                    ((LoginPresenter) mPresenter).verifyLogin(getIntent().getStringExtra("phone"), pwPsw.getStrPassword(), 3, getIntent().getStringExtra("flag"));
                }
                break;
            default:

        }
    }


    /**
     * Restarts the resend countdown at 60 000 ms with 1 000 ms ticks, cancelling any running timer
     * first so two timers never update the same views.
     */
    public void startCountDown() {
        // 重新发送验证码倒计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new ResendCodeTimer(60 * 1000, 1000);
        countDownTimer.start();

    }


    /**
     * The empty override swallows the back key, so this screen is left only through the back arrow
     * or one of the navigation methods below.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回按键

    }

    public void goToLogin() {

        intent = new Intent(this, NewloginAty.class);
        startActivity(intent);
        finish();

    }

    /**
     * 携带手机号和验证码进入设置密码界面
     */
    public void goToNewLogin4(String flag) {
        // NewLogin4Aty reads these same three extras; "code" is whatever is in the entry field at
        // this moment, so the field must not be cleared before this runs.
        intent = new Intent(this, NewLogin4Aty.class);
        intent.putExtra("phone", getIntent().getStringExtra("phone"));
        intent.putExtra("code", pwPsw.getStrPassword());
        intent.putExtra("flag", flag);
        startActivity(intent);
        finish();
    }

    public void showValidationFailed() {//验证码校验失败
        ToastUtils.show(this, getString(R.string.validation_failed_please_enter_again));
        pwPsw.clearPassword();//清除密码输入框
    }

    /**
     * 重新发送验证码倒计时功能类
     */
    class ResendCodeTimer extends CountDownTimer {

        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When time runs out, the resend link comes back and the countdown text hides.
            tvRegainObtin.setVisibility(View.VISIBLE);
            tvCountDown.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long substance) {
            // Each tick hides the resend link so it cannot be pressed while counting. Integer
            // division drops the fraction: 59 400 ms left shows 59 followed by the send_again
            // text.
            tvCountDown.setVisibility(View.VISIBLE);
            tvRegainObtin.setVisibility(View.GONE);
            tvCountDown.setText((substance / 1000 + NewLogin3Aty.this.getString(R.string.send_again)));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching the views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }


    // ================================== Presenter 调用 start ==================================

    public void onLoginSuccess(UserEntry response) {
        // Every value saved below goes through response.getData() and getUser(), so both must be
        // non-null.
        ToastUtils.show(getBaseContext(), R.string.loging_succeed);

        // The push alias comes from the stored "DeviceId", with "" as the default when none is
        // saved.
        App.getInstance().addPushAlias((String) SpUtils.getValue(this, "DeviceId", ""));

        SpUtils.putValue(this, "uid", response.getData().getUser().getId());
        SpUtils.putValue(this, "token", response.getData().getToken());
        SpUtils.putValue(this, "isLogin", true);

        SpUtils.putValue(this, "nickname", response.getData().getUser().getNickname());

        SpUtils.putValue(this, "mobile_phone", response.getData().getUser().getMobile_phone());

        SpUtils.putValue(this, "avator", response.getData().getUser().getAvatar());
        SpUtils.putSerializable(this, "user", response.getData().getUser());


        // === 存储性别等级
        SpUtils.putValue(this, "gender", response.getData().getUser().getGender());
        SpUtils.putValue(this, "grade", response.getData().getUser().getGrade());
        // App.setUser below must run before loadServiceTypeId, because onServiceTypeSelected reads
        // the service type from App.getCurrentUser().
        SpUtils.putValue(getApplicationContext(), "user_sig", response.getData().getUser_sig());

        //设置新的全局 User
        App.setUser(response.getData().getUser());

        ((LoginPresenter) mPresenter).loadServiceTypeId();

    }

    public void onServiceTypeSelected(String result) {


        Intent intent;
        // App.getCurrentUser() and its car status must both be non-null here.
        int service_type = App.getCurrentUser().getCar_status().getService_type();

        SpUtils.putValue(this, "serviceTypeId", result);

        // This is a substring test on the text form of the type. With result "2,4" and type 4,
        // "2,4".contains("4") is true and SubstituteActivity opens; with type 3 it is false and
        // MainMainActivity opens.
        if (result.contains(service_type + "")) {

            if (service_type == 2) {
                intent = new Intent(this, MainActivity.class);
            } else if (service_type == 4) {
                //代驾
                intent = new Intent(this, SubstituteActivity.class);
            } else {
                intent = new Intent(this, MainMainActivity.class);
            }


        } else {

            intent = new Intent(this, MainMainActivity.class);
        }

        startActivity(intent);
        // Called right after startActivity so this transition replaces the default one; finish
        // then removes this screen.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);//切换动画
        finish();

    }

    // ================================== Presenter 调用 end ==================================

}
