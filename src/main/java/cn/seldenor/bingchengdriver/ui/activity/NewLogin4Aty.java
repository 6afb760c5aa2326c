/*
 * Screen where the user types a password for one of three flows chosen by the "flag" extra.
 * "newlogin" registers the phone with the password and the stored location. "forget" changes the
 * password using the "code" received from NewLogin3Aty, and "shezhipsw" resets it with that code.
 * The "phone", "code" and "flag" extras of the start intent are read on every action. The
 * show-password icon toggles masking of the entry field, and the success handlers save the session
 * and open a home screen chosen by service type, as NewLogin3Aty does.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.presenter.RegisterPresenter;
import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.WindowUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.widget.ClearEditText;

/**
 * 登录界面
 */

public class NewLogin4Aty extends BaseActivity {


    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.new_login4_remark)
    TextView newLogin4Remark;
    @Bind(R.id.userlogin_phone)
    ClearEditText userloginPhone;
    @Bind(R.id.passwordvisible)
    ImageView passwordvisible;
    @Bind(R.id.usertlogin_commit)
    TextView usertloginCommit;
    @Bind(R.id.userlogin_forget)
    TextView userloginForget;

    /**
     * True means the next icon tap switches the field to plain text; each tap flips it.
     */
    boolean passwordVisible = true;//默认密码不可见

    Intent intent;

    @Override
    protected BasePresenter initPresenter() {
        return newPresenter();
    }

    protected RegisterPresenter newPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_newlogin4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //去除系统状态栏
        fullScreen(this);
        ButterKnife.bind(this);

        // Only the first line differs by flag, while psw_right2 is passed as the substring to
        // style. A missing or unknown flag leaves the layout's remark text in place.
        if ("newlogin".equals(getIntent().getStringExtra("flag"))) {
            newLogin4Remark.setText(SpanUtils.applySpans(this, 3, R.color.gray_bac0, 13,
                    getString(R.string.please_input_password) + "\n" + getString(R.string.psw_right2),
                    new String[]{getString(R.string.psw_right2)}));
        } else if ("forget".equals(getIntent().getStringExtra("flag"))) {
            newLogin4Remark.setText(SpanUtils.applySpans(this, 3, R.color.gray_bac0, 13,
                    getString(R.string.please_set_a_new_password) + "\n" + getString(R.string.psw_right2),
                    new String[]{getString(R.string.psw_right2)}));
        } else if ("shezhipsw".equals(getIntent().getStringExtra("flag"))) {
            newLogin4Remark.setText(SpanUtils.applySpans(this, 3, R.color.gray_bac0, 13,
                    getString(R.string.please_set_a_new_password) + "\n" + getString(R.string.psw_right2),
                    new String[]{getString(R.string.psw_right2)}));
        }

    }


    @OnClick({R.id.iv_back, R.id.usertlogin_commit, R.id.userlogin_forget, R.id.passwordvisible})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:


                // The back target depends on the flag. "forget" returns to NewLogin3Aty with phone
                // and flag, whose onCreate then requests a fresh type-3 code; the other two flows
                // go to NewloginAty.
                if ("newlogin".equals(getIntent().getStringExtra("flag"))) {

                    intent = new Intent(this, NewloginAty.class);
                    startActivity(intent);
                    finish();

                } else if ("forget".equals(getIntent().getStringExtra("flag"))) {

                    intent = new Intent(this, NewLogin3Aty.class);
                    intent.putExtra("phone", getIntent().getStringExtra("phone"));
                    intent.putExtra("flag", getIntent().getStringExtra("flag"));
                    startActivity(intent);
                    finish();
                } else if ("shezhipsw".equals(getIntent().getStringExtra("flag"))) {
                    intent = new Intent(this, NewloginAty.class);
                    startActivity(intent);
                    finish();
                }

                break;
            // The text in userloginPhone is the password in every flow. changePassword gets it for
            // both password arguments, and "forget" and "shezhipsw" both send the "code" extra.
            case R.id.usertlogin_commit:
                // Register sends the stored "lat" and "lon" strings as they are, with "" when
                // absent; the code login in NewLogin3Aty converts them to doubles instead.
                if ("newlogin".equals(getIntent().getStringExtra("flag"))) {
                    //隐藏软键盘
                    WindowUtils.hideSoftInput(this);

                    //注册，附带经纬度
                    ((RegisterPresenter) mPresenter).register(getIntent().getStringExtra("phone"),
                            userloginPhone.getText().toString(), (String) SpUtils.getValue(this, "lat", ""), (String) SpUtils.getValue(this, "lon", ""));
                } else if ("forget".equals(getIntent().getStringExtra("flag"))) {
                    //设置新密码
                    ((RegisterPresenter) mPresenter).changePassword(getIntent().getStringExtra("phone"), getIntent().getStringExtra("code"), userloginPhone.getText().toString(), userloginPhone.getText().toString());
                } else if ("shezhipsw".equals(getIntent().getStringExtra("flag"))) {
                    ((RegisterPresenter) mPresenter).resetPassword(getIntent().getStringExtra("phone"), getIntent().getStringExtra("code"), userloginPhone.getText().toString());
                }


                break;
            case R.id.userlogin_forget:


                // Checks the phone from the intent, not a typed value. A blank phone gives
                // phone_not_empty, and any length other than 11 gives phone_right; for example, a
                // 10-digit number stops here.
                if (StringUtils.isBlank(getIntent().getStringExtra("phone"))) {
                    ToastUtils.show(getBaseContext(), getString(R.string.phone_not_empty));
                } else if (getIntent().getStringExtra("phone").length() != 11) {
                    ToastUtils.show(getBaseContext(), getString(R.string.phone_right));
                } else {
                    // Restarts the forgot-password flow at NewLogin2Aty with the flag forced to
                    // "forget", whatever flag this screen had.
                    intent = new Intent(this, NewLogin2Aty.class);
                    intent.putExtra("phone", getIntent().getStringExtra("phone"));
                    intent.putExtra("flag", "forget");
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.passwordvisible://密码显示
                // HideReturnsTransformationMethod shows the characters as typed and
                // PasswordTransformationMethod masks them; the icon swaps to match and the flag
                // flips.
                if (passwordVisible) {//显示
                    //输入框变成普通文本

                    userloginPhone.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                    passwordvisible.setImageResource(R.mipmap.icon_login_visual);
                    passwordVisible = false;

                } else {//不显示

                    //输入框变密码框

                    userloginPhone.setTransformationMethod(PasswordTransformationMethod.getInstance());

                    passwordvisible.setImageResource(R.mipmap.icon_login_invisible);
                    passwordVisible = true;

                }

                //刷新输入框
                userloginPhone.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = userloginPhone.getText();
                // An EditText's text is an Editable, which is Spannable, so this branch runs.
                // Selection.setSelection places the cursor after the last character, for example
                // at index 8 for an 8-character password.
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }

                break;
            default:
        }
    }

    /**
     * Empty, so the hardware back key does nothing; the back arrow handles leaving for each flow.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回按键

    }


    /**
     * Sends the user back to the code screen with the same phone and flag, which makes
     * NewLogin3Aty request a new code in onCreate.
     */
    public void goToNewLogin3() {
        intent = new Intent(this, NewLogin3Aty.class);


        intent.putExtra("phone", getIntent().getStringExtra("phone"));
        intent.putExtra("flag", getIntent().getStringExtra("flag"));
        startActivity(intent);
        finish();
    }

    /**
     * Saves the session as NewLogin3Aty.onLoginSuccess does, but stores no nickname, serialized
     * user or user_sig. response.getData() and getUser() must be non-null.
     */
    public void onLoginSuccess(UserEntry response) {
        ToastUtils.show(getBaseContext(), R.string.loging_succeed);

        // The push alias is registered from the stored "DeviceId" before any session field is
        // written.
        App.getInstance().addPushAlias((String) SpUtils.getValue(this, "DeviceId", ""));

        SpUtils.putValue(this, "uid", response.getData().getUser().getId());
        SpUtils.putValue(this, "token", response.getData().getToken());
        SpUtils.putValue(this, "isLogin", true);


        SpUtils.putValue(this, "mobile_phone", response.getData().getUser().getMobile_phone());

        SpUtils.putValue(this, "avator", response.getData().getUser().getAvatar());

        // === 存储性别等级
        SpUtils.putValue(this, "gender", response.getData().getUser().getGender());
        // App.setUser must run before loadServiceTypeId, because onServiceTypeSelected reads the
        // service type from App.getCurrentUser().
        SpUtils.putValue(this, "grade", response.getData().getUser().getGrade());
        //设置新的全局 User
        App.setUser(response.getData().getUser());

        ((RegisterPresenter) mPresenter).loadServiceTypeId();

    }

    /**
     * Routes as NewLogin3Aty does. When the result text contains the user's service type, type 2
     * opens MainActivity and type 4 opens SubstituteActivity; otherwise MainMainActivity opens.
     * For example, result "2" with type 3 opens MainMainActivity.
     */
    public void onServiceTypeSelected(String result) {


        Intent intent;
        // App.getCurrentUser() and its car status must both be non-null here.
        int service_type = App.getCurrentUser().getCar_status().getService_type();

        SpUtils.putValue(this, "serviceTypeId", result);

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
        // Must come right after startActivity to replace the default transition; finish then
        // removes this screen.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);//切换动画
        finish();

    }
}
