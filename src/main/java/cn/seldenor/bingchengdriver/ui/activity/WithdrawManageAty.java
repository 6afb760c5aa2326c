/*
 * Lets the user bind or unbind Alipay, WeChat and a bank card as withdrawal targets. onCreate
 * picks which rows to show from a stored setting and calls refreshBindInfo, which rereads the
 * current user from App and redraws the three status lines. Every later change calls it again: a
 * bind result, an unbind, or a returned bank card. Alipay binding starts with the presenter's
 * loadAuthInfo; startAlipayAuth hands the auth string to authAlipay, which runs AuthTask on a
 * worker thread, and the handler brings the result back to the UI thread for the presenter. When
 * the screen is opened from BalenceAty, a bound row offers unbinding; otherwise a bound Alipay row
 * returns its id to the caller.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.presenter.WithdrawManagePresenter;
import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.bingchengdriver.utils.AuthResult;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.ShareUtils;
import cn.seldenor.ezcx.client.apublic.utils.JsonUtil;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.widget.DimPopupWindow;
import cn.seldenor.ezcx.client.apublic.common.listener.OnAuthListener;

import com.alipay.sdk.app.AuthTask;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class WithdrawManageAty extends BaseActivity {

    /**
     * initPresenter returns this factory's result; later code reaches it as mPresenter cast back
     * to WithdrawManagePresenter.
     */
    protected WithdrawManagePresenter createWithdrawPresenter() {
        return new WithdrawManagePresenter();
    }
    @Override
    protected BasePresenter initPresenter() {
        return createWithdrawPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_withdraw_manage;
    }


    @Bind(R.id.alipay_info)
    TextView alipayInfo;
    @Bind(R.id.band_alipay)
    LinearLayout bandAlipay;
    @Bind(R.id.wx_info)
    TextView wxInfo;
    @Bind(R.id.bind_wx)
    LinearLayout bindWx;
    @Bind(R.id.bank_info)
    TextView bankInfo;
    @Bind(R.id.bind_bank)
    LinearLayout bindBank;
    /**
     * Ids cached from the current user by refreshBindInfo. An empty or null value means that
     * account is not bound, and onClick uses it to choose between binding and unbinding.
     */
    String aliUserId;
    String wxOpenId;
    /**
     * Bank card id from the launching intent or from MyBankCardAty's result; 0 means no card is
     * bound.
     */
    int bankCardId;
    /**
     * Caller tag from the intent; only the value BalenceAty switches bound rows to offering
     * unbinding.
     */
    String from;
    /**
     * Unbind confirmation popup, built lazily and set back to null whenever either of its buttons
     * dismisses it.
     */
    private DimPopupWindow popup;
    UserEntry.DataBean.UserBean user;
    String withdrawStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before the visibility changes and refreshBindInfo below, which both
        // use them.
        ButterKnife.bind(this);
        bankCardId = getIntent().getIntExtra("BankCardId", 0);
        // The setting is read under key withdrawClose and defaults to close. open shows both rows,
        // ali shows only Alipay and wx shows only WeChat; any other value, including close, leaves
        // both rows as the layout defines them.
        withdrawStatus = (String) SpUtils.getValue(this, "withdrawClose", "close");
        from = getIntent().getStringExtra("from");
        if ("open".equals(withdrawStatus)){
            bandAlipay.setVisibility(View.VISIBLE);
            bindWx.setVisibility(View.VISIBLE);
        }else if ("ali".equals(withdrawStatus)){
            bandAlipay.setVisibility(View.VISIBLE);
            bindWx.setVisibility(View.GONE);
        }else if ("wx".equals(withdrawStatus)){
            bandAlipay.setVisibility(View.GONE);
            bindWx.setVisibility(View.VISIBLE);
        }

        refreshBindInfo();
    }

    /**
     * Rereads App.getCurrentUser each time, so a user saved through App.setUser shows at once. A
     * bound account's line is the bound-prefix string followed by the account name, and the name
     * is also passed to SpanUtils.applySpans with app_color. The bank line only shows bound or not
     * bound.
     */
    private void refreshBindInfo() {
        user = App.getCurrentUser();
        aliUserId = user.getAli_userid();
        wxOpenId = user.getWx_openid();

        if (TextUtils.isEmpty(aliUserId)) {
            alipayInfo.setText(getString(R.string.not_bound));
        } else {
            alipayInfo.setText(SpanUtils.applySpans(this,1,R.color.app_color,getString(R.string.alipay_account_has_been_bound)+
                    user.getAli_name(),new String[]{user.getAli_name()}));
        }

        if (TextUtils.isEmpty(wxOpenId)) {
            wxInfo.setText(getString(R.string.not_bound));
        } else {
            wxInfo.setText(SpanUtils.applySpans(this,1, R.color.app_color,getString(R.string.wechat_is_bound)+user.getWx_name(),new String[]{user.getWx_name()}));
        }

        if (bankCardId == 0) {
            bankInfo.setText(getString(R.string.not_bound));
        } else {
            bankInfo.setText(getString(R.string.is_binding));
        }
    }

    /**
     * One handler serves all three rows, told apart by view id; the bank row always opens
     * MyBankCardAty whatever its state.
     */
    @OnClick({R.id.band_alipay, R.id.bind_wx, R.id.bind_bank})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.band_alipay:
                if (TextUtils.isEmpty(aliUserId)) {
                    //绑定支付宝，获取用户授权信息。
                    ((WithdrawManagePresenter) mPresenter).loadAuthInfo();
                } else {
                    if ("BalenceAty".equals(from)){
                        //不绑定，则要解绑
                        showUnbindPopup(1);
                    }else {
                        // Outside BalenceAty a bound Alipay row acts as a chooser: the id goes
                        // back to the caller as extra tixian with RESULT_OK and this screen
                        // closes.
                        Intent intent = new Intent();
                        intent.putExtra("tixian", aliUserId);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            case R.id.bind_wx:
                if (TextUtils.isEmpty(wxOpenId)) {
                    // 如果未绑定，则立即去进行微信授权
                    ShareUtils.authorize(WithdrawManageAty.this, SHARE_MEDIA.WEIXIN, new OnAuthListener() {
                        @Override
                        public void onAuthComplete(Map<String, String> map) {
                            // The auth map is turned into JSON so the openid and access_token
                            // fields can be read by name; both go to the presenter as a wx
                            // binding.
                            String json = JsonUtil.toJson(map);
                            //授权用户的uid
                            String uid = JsonUtil.getJsonString(json, "openid");
                            // 授权凭证
                            String access_token = JsonUtil.getJsonString(json, "access_token");
                            ((WithdrawManagePresenter) mPresenter).submitAccredit("wx", uid, access_token);
                        }
                    });
                } else {
                    // 如果已经绑定，那么则是要解除绑定
                        if ("BalenceAty".equals(from)){
                            //不绑定，则要解绑
                            showUnbindPopup(2);
                        }else {
                            ToastUtils.show(WithdrawManageAty.this,getString(R.string.not_withdraw_to_wechat_right_now));
                        }
                }
                break;
            case R.id.bind_bank:
                Intent intent = new Intent(this, MyBankCardAty.class);
                // Request code 10 is matched in onActivityResult to pick up the chosen card.
                startActivityForResult(intent, 10);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, or another request code, leaves bankCardId unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                // A reply without "bankcard_id" stores 0, which reads as unbound.
                bankCardId = data.getIntExtra("bankcard_id", 0);
                refreshBindInfo();
            }
        }
    }

    /**
     * Public entry point that takes the Alipay auth string and starts the authorization flow.
     */
    public void startAlipayAuth(String authInfo) {
        authAlipay(authInfo);
    }

    /**
     * Records a successful bind on the cached user, saves it with App.setUser and redraws. For
     * type ali or wx, the second argument is stored as the account id and the third as the display
     * name. Any other type only saves and redraws the unchanged user.
     */
    public void onBindSuccess(String type, String username, String openId) {
        Toast.makeText(this, getString(R.string.binding_success), Toast.LENGTH_SHORT).show();
        if ("ali".equals(type)) {
            user.setAli_userid(username);
            user.setAli_name(openId);
        } else if ("wx".equals(type)) {
            user.setWx_openid(username);
            user.setWx_name(openId);
        }
        App.setUser(user);
        refreshBindInfo();
    }

    /**
     * The Alipay id is cleared at once. The WeChat id is cleared only when onComplete fires for
     * the SHARE_MEDIA.WEIXIN removal call. Only the id is cleared, which is enough for
     * refreshBindInfo to show "not bound".
     */
    public void unbindAccount(final String type) {
        if ("ali".equals(type)) {
            user.setAli_userid("");
            App.setUser(user);
            refreshBindInfo();
            return;
        }
        // Types other than ali also reach this call, but the listener clears an id only for wx.
        ShareUtils.removeAuthorize(WithdrawManageAty.this, SHARE_MEDIA.WEIXIN, new OnAuthListener() {
            @Override
            public void onAuthComplete(Map<String, String> map) {
                if ("ali".equals(type)) {
                    user.setAli_userid("");
                } else if ("wx".equals(type)) {
                    user.setWx_openid("");
                }
                App.setUser(user);
                refreshBindInfo();
            }
        });
    }



    /**
     * type 1 means Alipay and any other value means WeChat; it chooses both the popup label and
     * whether removeAccredit receives ali or wx. Both buttons dismiss the popup and drop it, so
     * the next call builds a fresh one with its own type.
     */
    private void showUnbindPopup(final int type) {
        if (popup == null) {
            popup = new DimPopupWindow(this).setLayoutId(R.layout.popup_unbundle).build();
            TextView tv_unboundle = (TextView) popup.getContentView().findViewById(R.id.tv_unboundle);
            TextView tv_cancel = (TextView) popup.getContentView().findViewById(R.id.tv_cancel);
            if (type ==1){
                tv_unboundle.setText(getString(R.string.untie_your_alipay_account));
            }else {
                tv_unboundle.setText(getString(R.string.unbind_wechat_account));
            }

            tv_unboundle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popup.dismiss();
                    popup = null;
                    // 执行解绑操作
                    if (type == 1) {
                        ((WithdrawManagePresenter) mPresenter).removeAccredit("ali");
                    } else {
                        ((WithdrawManagePresenter) mPresenter).removeAccredit("wx");
                    }
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popup.dismiss();
                    popup = null;
                }
            });
        }
        popup.show();
    }



    /**
     * Created during activity construction on the main thread's looper, so handleMessage runs
     * there and may touch views and toasts. Message code 2 carries the raw AuthTask result map
     * from authAlipay; other codes are ignored.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.resultStatus();
                    // resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.resultCode(), "200")) {
                        Toast.makeText(WithdrawManageAty.this, getString(R.string.authorization_success), Toast.LENGTH_SHORT).show();
                        // On success, the auth code and Alipay user id go to the presenter as an
                        // ali binding; on failure, only a toast showing the auth code appears.
                        String token = authResult.authCode();
                        ((WithdrawManagePresenter) mPresenter).submitAccredit("ali", authResult.userId(), token);
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(WithdrawManageAty.this, getString(R.string.authorization_failure) + String.format("authCode:%s", authResult.authCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
            }
        }
    };

    /**
     * AuthTask.authV2 blocks while the Alipay flow runs, so it is called on a new thread. The
     * result map is posted to the handler with what 2 instead of being handled here, because this
     * thread must not touch views.
     */
    public void authAlipay(final String authInfo) {
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                AuthTask authTask = new AuthTask(WithdrawManageAty.this);
                Map<String, String> result = authTask.authV2(authInfo, true);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

}
