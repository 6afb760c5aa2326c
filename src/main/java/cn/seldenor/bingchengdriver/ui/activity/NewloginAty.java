/*
 * Phone-number entry screen that starts the login flow. onCreate clears the stored session, tells
 * background components to close and colors the protocol text. Taps go through onClick, which
 * checks the number before moving to another screen or asking PhoneCheckPresenter to check it.
 * onPhoneCheckResult picks the next screen from an integer flag. The flag-3 path is held back by
 * protocolAgreed, which is set only by the protocol popup's agree button.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.presenter.PhoneCheckPresenter;
import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.bingchengdriver.service.ConfigService;
import cn.seldenor.bingchengdriver.service.GDLocationService;
import cn.seldenor.bingchengdriver.service.RedisService;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.keepliving.KeepAliveHelper;
import cn.seldenor.ezcx.client.apublic.keepliving.LocableState;
import cn.seldenor.ezcx.client.apublic.ui.SelectCountryAty;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.broadcast.DriverSocketManager;
import cn.seldenor.ezcx.client.apublic.widget.ClearEditText;
import cn.seldenor.ezcx.client.apublic.widget.DimPopupWindow;

public class NewloginAty extends BaseActivity {
    @Bind(R.id.tv_newlogin_remark)
    TextView tvNewloginRemark;
    @Bind(R.id.tv_quhao)
    TextView tvQuhao;
    @Bind(R.id.userlogin_phone)
    ClearEditText userloginPhone;
    @Bind(R.id.phonelogin)
    TextView phonelogin;
    @Bind(R.id.usertlogin_next)
    TextView usertloginNext;
    /**
     * Reused by every navigation branch; it holds whichever intent was built last.
     */
    Intent nextIntent;
    /**
     * Starts false and becomes true only when the popup's agree button is tapped, so the first
     * flag-3 result always shows the popup instead of navigating.
     */
    boolean protocolAgreed = false; //记录协议弹出后用户是否点击同意按钮
    /**
     * Null whenever no popup is built; every popup button nulls it after dismissing, so the next
     * showProtocolDialog call builds a new one.
     */
    private DimPopupWindow protocolDialog; //用户协议弹出窗

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Returns the PhoneCheckPresenter type that onClick casts mPresenter to before calling
     * checkPhone.
     */
    protected PhoneCheckPresenter createPresenter() {
        return new PhoneCheckPresenter();
    }

    @Override
    protected int getLayoutResId() {

        return R.layout.activity_newlogin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fullScreen(this);

        // Binding must come before the setText call below; otherwise tvNewloginRemark and the
        // other fields would still be null.
        ButterKnife.bind(this);

        //重置用户信息
        App.setUser(null);
        // Clears the login flag, uid and token so that opening this screen always starts from a
        // logged-out state.
        SpUtils.putValue(this, "isLogin", false);
        SpUtils.putValue(this, "uid", 0);
        SpUtils.putValue(this, "token", "");
        // The device id survives the reset: it is read back from storage, with "" as the default
        // when none was saved.
        App.getInstance().setDeviceId((String) SpUtils.getValue(this, "DeviceId", ""));
        Intent i = KeepAliveHelper.createCloseIntent();
        // setPackage limits the close broadcast to receivers inside this app.
        i.setPackage(getPackageName());
        sendBroadcast(i);
        LocableState.getInstance().reset(getApplicationContext());
        DriverSocketManager.getInstance().unregister(getApplicationContext());

        //设置协议内容着另颜色
        tvNewloginRemark.setText(SpanUtils.applySpans(this, 1, R.color.app_color,
                getString(R.string.registration_protocol) + getString(R.string.seldenor_protocol),
                new String[]{getString(R.string.seldenor_protocol)}
        ));
    }

    @OnClick({R.id.tv_newlogin_remark, R.id.tv_quhao, R.id.phonelogin, R.id.usertlogin_next})
    public void onClick(View view) {
        // The four cases match the ids listed in @OnClick and wired up by the ViewBinder; any
        // other id does nothing.
        switch (view.getId()) {
            case R.id.tv_newlogin_remark:
                nextIntent = new Intent(this, AboutAty.class);
                nextIntent.putExtra("type", 4);
                startActivity(nextIntent);
                break;
            case R.id.tv_quhao:
                // Request code 3 is the value onActivityResult checks for the country-code result.
                SelectCountryAty.startForResult(this, 3);
                break;
            case R.id.phonelogin:
                // A blank number is rejected first, then any length other than exactly 11
                // characters of raw text. For example, "1380013800" is 10 characters, so it shows
                // the phone_right toast.
                if (StringUtils.isBlank(userloginPhone.getText().toString())) {

                    ToastUtils.show(getBaseContext(), getString(R.string.phone_not_empty));
                } else if (userloginPhone.getText().toString().length() != 11) {
                    ToastUtils.show(getBaseContext(), getString(R.string.phone_right));
                } else {
                    nextIntent = new Intent(this, NewLogin2Aty.class);
                    nextIntent.putExtra("phone", userloginPhone.getText().toString());

                    nextIntent.putExtra("flag", "phonelogin");
                    startActivity(nextIntent);
                    // finish removes this screen, so going back from the next screen does not
                    // return here.
                    finish();
                }
                break;
            //检查手机号码
            case R.id.usertlogin_next:
                // Uses the same two checks as phonelogin, but a valid number is sent to the
                // presenter instead of opening the next screen directly.
                if (StringUtils.isBlank(userloginPhone.getText().toString())) {

                    ToastUtils.show(getBaseContext(), getString(R.string.phone_not_empty));
                } else if (userloginPhone.getText().toString().length() != 11) {

                    ToastUtils.show(getBaseContext(), getString(R.string.phone_right));
                } else {
                    ((PhoneCheckPresenter) mPresenter).checkPhone(userloginPhone.getText().toString());
                }

                break;
        }
    }

    /**
     * Flag 1 opens NewLogin4Aty with "newlogin", 2 shows the phone_right toast, 3 opens
     * NewLogin2Aty once the protocol is agreed, and 4 opens NewLogin3Aty with "shezhipsw". Any
     * other value does nothing.
     */
    public void onPhoneCheckResult(int flag) {
        if (flag == 1) {
            nextIntent = new Intent(this, NewLogin4Aty.class);
            nextIntent.putExtra("phone", userloginPhone.getText().toString());
            nextIntent.putExtra("flag", "newlogin");
            startActivity(nextIntent);
            finish();
        } else if (flag == 2) {
            ToastUtils.show(this, getString(R.string.phone_right));

        } else if (flag == 3) {
            // Without agreement, the popup is shown and nothing more happens. Agreeing only sets
            // the flag, so the user must tap next again, which re-runs the check and comes back
            // here.
            if (!protocolAgreed) {
                showProtocolDialog();
                return;
            }
            nextIntent = new Intent(this, NewLogin2Aty.class);
            nextIntent.putExtra("phone", userloginPhone.getText().toString());

            nextIntent.putExtra("flag", "phonelogin");
            startActivity(nextIntent);
            finish();
        } else if (flag == 4) {
            Intent intent = new Intent(this, NewLogin3Aty.class);
            intent.putExtra("phone", userloginPhone.getText().toString());
            intent.putExtra("flag", "shezhipsw");
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) { //选择国家区号返回
            // Only result code 1002 updates tvQuhao with the selected_country extra; any other
            // result leaves the shown code unchanged.
            if (resultCode == 1002) { //选择国家结果
                tvQuhao.setText(data.getStringExtra("selected_country"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Stops the location, config and Redis services before the default back handling closes
        // the screen.
        stopService(new Intent(getApplicationContext(), GDLocationService.class));
        stopService(new Intent(getApplicationContext(), ConfigService.class));
        stopService(new Intent(getApplicationContext(), RedisService.class));
        super.onBackPressed();
    }

    public void showProtocolDialog() {
        // The popup is built on ActivityStack's current activity rather than on this instance.
        Activity currentActivity = ActivityStack.getCurrentActivity();
        // The popup is built only when none exists; repeated calls with no button pressed show the
        // same window again.
        if (protocolDialog == null) {
            protocolDialog = new DimPopupWindow(currentActivity).setLayoutId(R.layout.pop_potorol).build();

            //不同意
            protocolDialog.getContentView().findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (protocolDialog != null) {
                        protocolDialog.dismiss();
                        protocolDialog = null;
                    }
                    // Disagreeing leaves protocolAgreed false, so the next flag-3 result shows the
                    // popup again.
                    protocolAgreed = false;
                }
            });

            //查看协议
            protocolDialog.getContentView().findViewById(R.id.tv_protorol).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the same protocol page as the remark text (AboutAty, type 4) and
                    // dismisses the popup without changing protocolAgreed.
                    Intent intent = new Intent(NewloginAty.this, AboutAty.class);
                    intent.putExtra("type", 4);
                    startActivity(intent);
                    if (protocolDialog != null) {
                        protocolDialog.dismiss();
                        protocolDialog = null;
                    }
                }
            });

            //同意协议
            protocolDialog.getContentView().findViewById(R.id.tv_agreed).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (protocolDialog != null) {
                        protocolDialog.dismiss();
                        protocolDialog = null;
                    }
                    // The agreement is only recorded here; no navigation happens until the next
                    // flag-3 result.
                    protocolAgreed = true;
                }
            });
        }
        protocolDialog.show();

    }
}
