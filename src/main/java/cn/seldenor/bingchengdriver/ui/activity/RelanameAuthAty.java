/*
 * Real-name verification screen: onResume shows either an entry form or a masked summary, chosen
 * by the current user's autonym flag. Submit validates the name and ID number. It then sends them
 * to RelanameAuthPresenter, or, when the stored faceconfig flag is set, asks for camera permission
 * and launches a liveness capture with request code 100. The captured image path goes to
 * policeVerify, and onConfirm with reqId 1 submits the form fields. saveAuthResult copies the
 * returned values into the cached user and closes the screen.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.presenter.RelanameAuthPresenter;
import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.bingchengdriver.facelicense.OfflineFaceLivenessActivity;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.listener.OnConfirmListener;
import cn.seldenor.ezcx.client.apublic.model.entity.RelanameAuthBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.IdCardValidator;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.thirdlibrary.permissionlib.PermissionActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 实名认证
 */
public class RelanameAuthAty extends BaseActivity implements OnConfirmListener {
    @Bind(R.id.relaname_authentication_relaname)
    EditText relanameAuthenticationRelaname;//姓名
    @Bind(R.id.relaname_authentication_cardid)
    EditText relanameAuthenticationCardid;//身份证
    @Bind(R.id.relaname_authentication_commit)
    TextView relanameAuthenticationCommit;//提交
    @Bind(R.id.ll_unverified)
    LinearLayout llUnverified;
    @Bind(R.id.auth_information)
    TextView authInformation;
    @Bind(R.id.ll_verified)
    LinearLayout llVerified;
    @Bind(R.id.tv_audit)
    TextView tvAudit;
    private boolean verifyEnabled = true;
    /**
     * Re-read on every onResume and updated in place by saveAuthResult before it is stored again.
     */
    UserEntry.DataBean.UserBean user;
    /**
     * Read once in onCreate, default false; it decides in onClick between a direct submit and a
     * face capture first.
     */
    boolean faceEnabled;
    /**
     * Still null when onCreate passes it to initAccessToken; it is only set from the liveness
     * result in onActivityResult.
     */
    private String bestImagePath;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * The whole name must be CJK ideographs from U+4E00 to U+9FA5, optionally in groups joined by
     * a middle dot (U+00B7). Two ideographs pass; two groups joined by a middle dot pass; a space,
     * a Latin letter, or a leading or trailing dot fails.
     */
    public boolean isChineseName(String name) {
        Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5]+(\\u00b7[\\u4e00-\\u9fa5]+)*$");
        Matcher m = p.matcher(name);
        return m.matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.relaname_authentication, "", false, 0, null);
        //是否是刷脸认证
        faceEnabled = (boolean) SpUtils.getValue(this, "faceconfig", false);
        // Passes this activity, which implements OnConfirmListener, to the base class's
        // setOnClickListener.
        setOnClickListener(this);
        //刷脸相关
        if (faceEnabled) {
            initAccessToken(RelanameAuthAty.this, bestImagePath);
        }
    }

    protected RelanameAuthPresenter createPresenter() {
        return new RelanameAuthPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_relaname_auth;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on each resume makes the screen follow the cached user as it is now, not as
        // it was at creation.
        user = App.getCurrentUser();
        // Only autonym 0 shows the form; any other value shows the verified layout with the masked
        // details.
        if (user.getAutonym() == 0) {
            llUnverified.setVisibility(View.VISIBLE);
            llVerified.setVisibility(View.GONE);
        } else {
            llUnverified.setVisibility(View.GONE);
            llVerified.setVisibility(View.VISIBLE);
            String realName = user.getReal_name();
            String identityCard = user.getIdentity_card();
            // Keeps the first and last three characters of the ID and puts a fixed 11 asterisks
            // between them, e.g. 123456789012345678 becomes 123***********678.
            authInformation.setText(realName + " " + identityCard.substring(0, 3) + "***********" + identityCard.substring(identityCard.length() - 3, identityCard.length()));
        }
    }

    @OnClick(R.id.relaname_authentication_commit)
    public void onClick() {
        String name = relanameAuthenticationRelaname.getText().toString();//获取名字
        String cardid = relanameAuthenticationCardid.getText().toString();//获取身份证
        // Checks run in order and the first failure shows its message and stops, so a
        // one-character name gets the length message, not the Chinese-name message.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, R.string.realname_not_empty);
        } else if (name.length() < 2) {
            Toast.makeText(this, R.string.ralename_no_num, Toast.LENGTH_SHORT).show();
        } else if (!isChineseName(name)) {
            Toast.makeText(this, R.string.ralename_no_chinase, Toast.LENGTH_SHORT).show();
        } else if (!IdCardValidator.isValid(cardid)) {
            Toast.makeText(this, R.string.idcard_no_error, Toast.LENGTH_SHORT).show();
        } else {
            // Face mode only starts the capture; the submit comes later, from onActivityResult and
            // policeVerify.
            if (faceEnabled) {
                checkPermission(new PermissionActivity.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent(RelanameAuthAty.this, OfflineFaceLivenessActivity.class);
                        // Request code 100 is the one onActivityResult waits for.
                        startActivityForResult(intent, 100);
                    }
                }, R.string.permission_camera, Manifest.permission.CAMERA);
            } else {
                ((RelanameAuthPresenter) mPresenter).submitRealNameAuth(name, cardid);
            }
        }
    }

    /**
     * Relies on user having been set by onResume; App.setUser stores the updated copy before the
     * screen finishes.
     */
    public void saveAuthResult(RelanameAuthBean.DataBean dataBean) {
        //如果操作成功，将返回的真实姓名和身份证号更新本地用户
        user.setAutonym(dataBean.getAutonym());
        user.setReal_name(dataBean.getReal_name());
        user.setIdentity_card(dataBean.getIdentity_card());
        App.setUser(user);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //刷脸返回bestImagePath
        if (requestCode == 100 && resultCode == OfflineFaceLivenessActivity.RESULT_CODE_LIVENESS) {
            bestImagePath = data.getStringExtra(OfflineFaceLivenessActivity.KEY_BEST_IMAGE_PATH);
            // An empty path shows a retry message, and policeVerify is not called.
            if (TextUtils.isEmpty(bestImagePath)) {
                Toast.makeText(RelanameAuthAty.this, getString(R.string.please_retest), Toast.LENGTH_SHORT).show();
                return;
            } else {
                policeVerify(RelanameAuthAty.this, bestImagePath, relanameAuthenticationRelaname.getText().toString(), relanameAuthenticationCardid.getText().toString());
            }
        }
    }


    @Override
    public void onConfirm(int reqId) {
        // reqId 1 re-reads and submits the current form fields, reqId 2 only asks for a rescan,
        // and any other id does nothing.
        if (reqId == 1) {
            //发送真实姓名和身份证号用于查验
            ((RelanameAuthPresenter) mPresenter).submitRealNameAuth(relanameAuthenticationRelaname.getText().toString(),
                    relanameAuthenticationCardid.getText().toString());
        } else if (reqId == 2) {
            ToastUtils.showLong(RelanameAuthAty.this, getString(R.string.please_scan_again));
        }
    }

}
