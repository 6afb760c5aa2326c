/*
 * Lets a driver withdraw balance to a bank card or another payout channel. initData reads card
 * details and the available amount from the launching intent and a stored "withdrawClose" mode;
 * submitWithdraw validates the typed amount and then either calls the presenter's withdraw
 * directly (mode "close") or opens a channel chooser. Each chooser row starts another screen for a
 * result, and onActivityResult turns request codes 1 to 3 into a confirm popup whose confirm
 * button calls withdraw, payDeposit or payFee. Request code 4 only updates the card label.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.bingchengdriver.presenter.WithdrawPresenter;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.widget.DimPopupWindow;

public class WithdrawAty extends BaseActivity {

    @Bind(R.id.bankcardName)
    TextView bankcardName;
    @Bind(R.id.immediate_withdrawal)
    TextView immediateWithdrawal;
    @Bind(R.id.withdrawal_record)
    TextView withdrawalRecord;
    @Bind(R.id.rule_description)
    TextView ruleDescription;
    @Bind(R.id.withpay_close)
    LinearLayout withpay_close;
    int type = 0;
    private DimPopupWindow tixianPopup;
    @Bind(R.id.et_money)
    EditText mEtmoney;
    /**
     * Last amount parsed by submitWithdraw; the confirm popup reads it when its button is pressed.
     */
    Double inputMoney;
    /**
     * Stored payout mode, read once in initData: "close" (the default) withdraws straight to the
     * bank card, other values open the chooser, and "open", "ali" and "wx" pick which rows it
     * shows.
     */
    String withdrawClose;
    String cardName;
    String cardNumber;
    /**
     * Card id passed to the presenter as a string in the direct path and in the bank-card confirm
     * path; 0 when none was supplied.
     */
    int bankcardId;
    private double historyTotal;
    /**
     * From the intent's "amount" extra, default 0; while it is not positive every submission is
     * refused with withdraw_remark5.
     */
    private double availableAmount;
    private DimPopupWindow cancelPopup;
    String cashAmount;
    String cashAmountAlt;
    Intent manageIntent;

    @OnClick({R.id.immediate_withdrawal, R.id.bankcardName, R.id.rule_description})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.immediate_withdrawal:
                //立即提现
                submitWithdraw();
                break;
            case R.id.bankcardName:
                startActivityForResult(new Intent(this, MyBankCardAty.class), 4);
                break;
            case R.id.rule_description:
                // Fills the amount field with the user's put balance, making the whole balance the
                // amount to withdraw.
                mEtmoney.setText(App.getCurrentUser().getPut_balance());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 to 3 come from the chooser rows and each opens the confirm popup with the same
        // number as its type; the second argument is what the presenter later receives, the card
        // id for code 1 and the returned "tixian" extra for codes 2 and 3.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                //银行卡
                cardName = data.getStringExtra("bankcard_name");
                bankcardId = data.getIntExtra("bankcard_id", 0);
                cardNumber = data.getStringExtra("bankcard_num");
                showConfirmPopup(cardNumber, bankcardId + "", 1);
            } else if (requestCode == 2) {
                //支付宝
                cashAmount = data.getStringExtra("tixian");
                showConfirmPopup("", cashAmount, 2);
            } else if (requestCode == 3) {
                //微信
                cashAmountAlt = data.getStringExtra("tixian");
                showConfirmPopup("", cashAmountAlt, 3);

            } else if (requestCode == 4) {
                //选择银行卡
                cardName = data.getStringExtra("bankcard_name");
                bankcardId = data.getIntExtra("bankcard_id", 0);
                cardNumber = data.getStringExtra("bankcard_num");
                // Shows the name with the first three characters of the number, e.g. number
                // "1234567" gives "Name(123)"; a number of three or fewer characters falls back to
                // the add-bank label.
                if (!TextUtils.isEmpty(cardName) && !TextUtils.isEmpty(cardNumber) && cardNumber.length() > 3) {
                    bankcardName.setText(cardName + "(" + cardNumber.substring(0, 3) + ")");
                } else bankcardName.setText(getString(R.string.add_bank));
            }
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return newPresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        withdrawClose = (String) SpUtils.getValue(this, "withdrawClose", "close");
        if ("close".equals(withdrawClose)) {
            withpay_close.setVisibility(View.VISIBLE);
        } else {
            withpay_close.setVisibility(View.GONE);
        }
        type = getIntent().getIntExtra("type", 0);
        bankcardId = getIntent().getIntExtra("BankCardId", 0);
        cardName = getIntent().getStringExtra("BankCardName");
        cardNumber = getIntent().getStringExtra("BankCardNumber");
        historyTotal = getIntent().getDoubleExtra("history_all", 0);
        availableAmount = getIntent().getDoubleExtra("amount", 0);

        if (TextUtils.isEmpty(cardName) || TextUtils.isEmpty(cardNumber) || cardNumber.length() <= 3)
            bankcardName.setText(getString(R.string.add_bank));
        else bankcardName.setText(cardName + "(" + cardNumber.substring(0, 3) + ")");
        withdrawalRecord.setText(getString(R.string.Amount_of_withdrawal) + App.getCurrentUser().getPut_balance());

    }

    /**
     * submitWithdraw and the confirm popup cast mPresenter to WithdrawPresenter, so what this
     * returns must keep that type for those casts to hold.
     */
    protected WithdrawPresenter newPresenter() {
        return new WithdrawPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_withdraw;
    }

    public void close() {
        this.finish();
    }

    /**
     * Built only while the field is null, so the row visibility chosen from withdrawClose is fixed
     * at build time; the bank row is never changed here, and other modes leave the WeChat and
     * Alipay rows at their layout visibility.
     */
    private void showTixianPopup() {
        if (tixianPopup == null) {
            tixianPopup = new DimPopupWindow(this).setLayoutId(R.layout.pop_tixian)
                    .setPopupHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .build();
            View view = tixianPopup.getContentView();
            ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            RelativeLayout rl_wx = (RelativeLayout) view.findViewById(R.id.rl_wx);
            RelativeLayout rl_alipay = (RelativeLayout) view.findViewById(R.id.rl_alipay);
            RelativeLayout rl_bank = (RelativeLayout) view.findViewById(R.id.rl_bank);
            if ("open".equals(withdrawClose)) {
                rl_wx.setVisibility(View.VISIBLE);
                rl_alipay.setVisibility(View.VISIBLE);
            } else if ("ali".equals(withdrawClose)) {
                rl_wx.setVisibility(View.GONE);
                rl_alipay.setVisibility(View.VISIBLE);
            } else if ("wx".equals(withdrawClose)) {
                rl_wx.setVisibility(View.VISIBLE);
                rl_alipay.setVisibility(View.GONE);
            }
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tixianPopup.dismiss();
                    // Dropping the instance makes the next showTixianPopup rebuild it and pick up
                    // the current withdrawClose.
                    tixianPopup = null;
                }
            });
            //微信
            rl_wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The WeChat and Alipay rows start the same screen with the same extras; only
                    // the request code, 3 here and 2 below, tells onActivityResult which channel
                    // was chosen.
                    manageIntent = new Intent(WithdrawAty.this, WithdrawManageAty.class);
                    manageIntent.putExtra("BankCardId", bankcardId);
                    manageIntent.putExtra("from", "WithdrawAty");
                    startActivityForResult(manageIntent, 3);
                    tixianPopup.dismiss();
                }
            });
            //支付宝
            rl_alipay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    manageIntent = new Intent(WithdrawAty.this, WithdrawManageAty.class);
                    manageIntent.putExtra("BankCardId", bankcardId);
                    manageIntent.putExtra("from", "WithdrawAty");
                    startActivityForResult(manageIntent, 2);
                    tixianPopup.dismiss();

                }
            });
            //银行
            rl_bank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    manageIntent = new Intent(WithdrawAty.this, MyBankCardAty.class);
                    startActivityForResult(manageIntent, 1);
                    // The rows only dismiss, so the same popup instance is shown again on the next
                    // submission.
                    tixianPopup.dismiss();
                }
            });
        }
        tixianPopup.show();
    }

    /**
     * Parameters cardNumber and type shadow the fields of the same names. The message and the type
     * and cashAmount the confirm button uses are fixed when the popup is built, which happens only
     * while cancelPopup is null; both buttons reset it to null so the next call builds a fresh
     * one.
     */
    public void showConfirmPopup(String cardNumber, final String cashAmount, final int type) {
        if (cancelPopup == null) {
            cancelPopup = new DimPopupWindow(this).setLayoutId(R.layout.pop_ride_driver_cancel).build();
            TextView passengerRemark = (TextView) cancelPopup.getContentView().findViewById(R.id.passenger_remark);
            if (type == 2) passengerRemark.setText(getString(R.string.withdraw_remark1));
            else if (type == 1)
                passengerRemark.setText(getString(R.string.withdraw_remark2) + cardNumber + getString(R.string.withdraw_remark3));
            else if (type == 3) passengerRemark.setText(getString(R.string.withdraw_remark4));
            TextView cancelAction = (TextView) cancelPopup.getContentView().findViewById(R.id.cancel_action);
            TextView cancelCommit = (TextView) cancelPopup.getContentView().findViewById(R.id.cancel_commit);
            cancelAction.setText(getString(R.string.im_cancel));
            cancelCommit.setText(getString(R.string.im_confirm));
            cancelAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelPopup.dismiss();
                    cancelPopup = null;

                }
            });

            cancelCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelPopup.dismiss();
                    cancelPopup = null;
                    // inputMoney is read at confirm time, so it is the amount from the latest
                    // submitWithdraw.
                    if (type == 1) ((WithdrawPresenter) mPresenter).withdraw(inputMoney, cashAmount);
                    else if (type == 2) ((WithdrawPresenter) mPresenter).payDeposit(inputMoney, cashAmount);
                    else if (type == 3) ((WithdrawPresenter) mPresenter).payFee(inputMoney, cashAmount);
                }
            });
        }
        cancelPopup.show();
    }

    private void submitWithdraw() {
        // Blank input is refused with withdraw_remark5 and unparsable input with withdraw_remark6;
        // e.g. "12.5" parses to 12.5 and passes when availableAmount is above 0, while "0" or "-3"
        // parse but are refused as non-positive.
        if (!StringUtils.isBlank(mEtmoney.getText().toString())) {
            try {
                inputMoney = Double.parseDouble(mEtmoney.getText().toString());
            } catch (NumberFormatException e) {
                ToastUtils.show(this, getString(R.string.withdraw_remark6));
                return;
            }
            if (availableAmount <= 0) {
                ToastUtils.show(this, getString(R.string.withdraw_remark5));
            } else if (inputMoney <= 0) {
                ToastUtils.show(this, getString(R.string.withdraw_remark6));
            } else {
                // Outside "close" mode the amount waits in inputMoney until a channel is chosen
                // and confirmed; in "close" mode it goes straight to withdraw with the card id as
                // a string, "0" when no card id was supplied.
                if (!"close".equals(withdrawClose)) showTixianPopup();
                else ((WithdrawPresenter) mPresenter).withdraw(inputMoney, bankcardId + "");
            }
        } else ToastUtils.show(this, getString(R.string.withdraw_remark5));

    }
}
