/*
 * Shows the driver's wallet: balance, accumulated income, a bank card summary, withdrawal entry
 * points and the current month's transactions. Each onResume reads the saved withdrawal setting to
 * choose between the bank card row and the WeChat or Alipay row, builds the year-month key, and
 * asks BalancePresenter for the system time and the records. showRecordData puts the loaded data
 * into the views and keeps the balance and card details in fields. onViewClicked later copies
 * those fields into intents, so withdrawal needs a load to have filled them first.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.adapter.TransactionRecordAdapter;
import cn.seldenor.bingchengdriver.presenter.BalancePresenter;
import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.ezcx.client.apublic.common.listener.OnRecyclerItemClickListener;
import cn.seldenor.ezcx.client.apublic.model.entity.TransactionRecordBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 我的钱包
 */
public class BalenceAty extends BaseActivity {
    @Bind(R.id.hl_head)
    HeadLayout hlHead;
    @Bind(R.id.account_balance)
    TextView accountBalance;
    @Bind(R.id.bankcard_num)
    TextView bankcardNum;
    @Bind(R.id.immediate_withdrawal)
    TextView immediateWithdrawal;
    @Bind(R.id.total_income)
    TextView totalIncome;
    @Bind(R.id.bill_list)
    RecyclerView billList;
    @Bind(R.id.fesfe)
    TextView fesfe;
    @Bind(R.id.withpay_open)
    LinearLayout withpay_open;

    @Bind(R.id.maneger_al)
    TextView maneger_al;
    @Bind(R.id.withdrawal_rules)
    ImageView withdrawalRules;

    /**
     * Card and balance values set by showRecordData and read by the withdraw and manage taps;
     * until a load arrives they are null or 0.
     */
    String balance;
    String bankCardType;
    int bankCardId;
    String bankCard;
    String yearMonth;
    String withdrawState;


    private TransactionRecordAdapter recordAdapter;
    /**
     * The adapter shares this list by reference, so showRecordData refills this same list instead
     * of replacing it.
     */
    private List<TransactionRecordBean.DataBean.AccountsBean> accounts = new ArrayList<>();

    @Override
    protected BasePresenter initPresenter() {
        // Goes through createPresenter so that mPresenter holds a BalancePresenter, which onResume
        // casts it back to.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mywallet_balance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields before hlHead is used just below.
        ButterKnife.bind(this);
        hlHead.setRightText(getString(R.string.billing_details));
        hlHead.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BalenceAty.this, IncomeAndExpensesAty.class));
            }
        });
    }

    protected BalancePresenter createPresenter() {
        return new BalancePresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // "close" is the default when nothing is saved. Any value other than "close" or "wx" takes
        // the Alipay branch.
        withdrawState = (String) SpUtils.getValue(this, "withdrawClose", "close");
        Drawable alipayIcon = getResources().getDrawable(R.mipmap.icon_alipay_fang_b);
        Drawable wechatIcon = getResources().getDrawable(R.mipmap.icon_wx_fang_b);
        // setCompoundDrawables draws nothing for a drawable without bounds, so each icon is first
        // given its own minimum size.
        alipayIcon.setBounds(0, 0, alipayIcon.getMinimumWidth(), alipayIcon.getMinimumHeight());
        wechatIcon.setBounds(0, 0, wechatIcon.getMinimumWidth(), wechatIcon.getMinimumHeight());
        if ("close".equals(withdrawState)) {
            withpay_open.setVisibility(View.GONE);
            bankcardNum.setVisibility(View.VISIBLE);
        } else {
            withpay_open.setVisibility(View.VISIBLE);
            bankcardNum.setVisibility(View.GONE);
            if ("wx".equals(withdrawState)) {
                maneger_al.setCompoundDrawables(wechatIcon, null, null, null);
                // Needs App.getCurrentUser() to be non-null. A blank WeChat openid is shown as not bound.
                if (StringUtils.isBlank(App.getCurrentUser().getWx_openid())) {
                    maneger_al.setText(getString(R.string.wechat) + "（" + getString(R.string.not_bound) + "）");
                } else {
                    maneger_al.setText(getString(R.string.wechat) + "（" + getString(R.string.is_binding) + "）");
                }
            } else {
                maneger_al.setCompoundDrawables(alipayIcon, null, null, null);
                if (StringUtils.isBlank(App.getCurrentUser().getAli_userid())) {
                    maneger_al.setText(getString(R.string.alipay) + "（" + getString(R.string.not_bound) + "）");
                } else {
                    maneger_al.setText(getString(R.string.alipay) + "（" + getString(R.string.is_binding) + "）");
                }
            }
        }

        // Calendar.MONTH counts from zero, hence the +1. Months below 10 are padded, so month 3
        // becomes "-03" after the year and month 11 stays "-11". This key goes to
        // loadTransactionRecords together with 1 and 3.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        if (month < 10) {
            yearMonth = year + "-" + "0" + month;
        } else {
            yearMonth = year + "-" + month;
        }


        ((BalancePresenter) mPresenter).loadSystemTime();
        ((BalancePresenter) mPresenter).loadTransactionRecords(1, 3, yearMonth);
    }

    @OnClick({R.id.bankcard_num, R.id.withdrawal_rules, R.id.immediate_withdrawal, R.id.fesfe})
    public void onViewClicked(View view) {
        // Dispatches on the tapped view's id; the binder wires all four ids to this method.
        switch (view.getId()) {
            case R.id.bankcard_num:
                startActivity(new Intent(this, MyBankCardAty.class));
                break;
            case R.id.withdrawal_rules:
                // Router returns the help screen's intent by route name, and type 25 is added to
                // it as an extra.
                Intent help = (Intent) Router.route(this, "activity://app.AboutAty");
                help.putExtra("type", 25);
                startActivity(help);
                break;
            case R.id.immediate_withdrawal:
                // Reads the user saved under "user", not App.getCurrentUser(). An autonym of 0 sends the
                // driver to real-name verification instead of withdrawal.
                if (((UserEntry.DataBean.UserBean) SpUtils.getSerializable(this, "user")).getAutonym() == 0) {
                    ToastUtils.show(this, getString(R.string.no_realname_authentication));
                    startActivity(new Intent(this, RelanameAuthAty.class));
                } else {
                    Intent withdrawIntent = new Intent(this, WithdrawAty.class);
                    withdrawIntent.putExtra("type", 0);
                    withdrawIntent.putExtra("BankCardName", bankCardType);
                    withdrawIntent.putExtra("BankCardId", bankCardId);
                    withdrawIntent.putExtra("BankCardNumber", bankCard);
                    // An empty balance means no record load has filled it yet, so a toast is shown
                    // instead. A non-empty balance must parse as a double.
                    if (!TextUtils.isEmpty(balance)) {
                        withdrawIntent.putExtra("amount", Double.parseDouble(balance));
                        startActivity(withdrawIntent);
                    } else {
                        ToastUtils.show(this, getString(R.string.withdraw_remark5));
                    }


                }
                break;
            case R.id.fesfe:
                // Passes the current card id and a "from" marker that names this screen.
                Intent manageIntent = new Intent(this, WithdrawManageAty.class);
                manageIntent.putExtra("BankCardId", bankCardId);
                manageIntent.putExtra("from", "BalenceAty");
                startActivity(manageIntent);
                break;
            default:
                break;
        }
    }


    /**
     * Makes the withdraw button active and switches it to the enabled background.
     */
    public void enableWithdrawal(long amount) {
        immediateWithdrawal.setBackgroundResource(R.drawable.bg_rectangle_a);
        immediateWithdrawal.setEnabled(true);
    }

    /**
     * Copies the loaded data into fields and views: balance and card details for later taps, then
     * the income line, the card summary, the formatted balance and the bill list.
     */
    public void showRecordData(TransactionRecordBean data) {

        balance = data.getData().getBalance(); // 余额
        int bankCardNum = data.getData().getBank_card_num(); //银行卡数量
        data.getData().getCoupon_num(); //优惠券数量
        // 累计收入

        totalIncome.setText(getString(R.string.accumulated_income) + data.getData().getAccruing_amounts() + getString(R.string.rmb_yuan));
        bankCardType = data.getData().getBank_card_type();
        bankCardId = data.getData().getBank_card_id();
        bankCard = data.getData().getBank_card();
        // Stores put_balance on the in-memory current user, which must not be null here.
        App.getCurrentUser().setPut_balance(data.getData().getPut_balance());
        String last4Number = "";
        // Takes the last four characters of the card number, so "123456789" gives "6789". A blank
        // or shorter number leaves the text empty.
        if (!StringUtils.isBlank(bankCard)) {
            if (bankCard.length() >= 4) {
                last4Number = bankCard.substring(bankCard.length() - 4, bankCard.length());
            }
        }
        // With one or more cards, the text adds the card type and last four digits; with zero
        // cards it shows only the count. The count string is passed to SpanUtils together with a
        // colour.
        if (bankCardNum != 0) {
            bankcardNum.setText(SpanUtils.applySpans(
                    this, 1, R.color.btn_blue_pressed,
                    getString(R.string.bankcard) + bankCardNum + getString(R.string.amount) + "," + bankCardType
                            + "(" + last4Number + ")", new String[]{bankCardNum + ""}));
        } else {
            bankcardNum.setText(SpanUtils.applySpans(
                    this, 1, R.color.btn_blue_pressed,
                    getString(R.string.bankcard) + bankCardNum + getString(R.string.amount), new String[]{bankCardNum + ""}));
        }
        // balance is parsed again here, so a null or non-numeric value throws. formatTwoDecimals
        // makes the display string, and the yuan suffix is passed as the span part.
        String balanceString = StringUtils.formatTwoDecimals(Double.parseDouble(balance));
        accountBalance.setText(SpanUtils.applySpans(
                this, 2, 20,
                balanceString + getString(R.string.rmb_yuan), new String[]{getString(R.string.rmb_yuan)}));
        // The list is cleared first so that a reload replaces the old rows; an empty accounts list
        // leaves the bill list empty.
        accounts.clear();
        if (data != null && data.getData().getAccounts().size() > 0) {
            accounts.addAll(data.getData().getAccounts());
        }
        // 显示账单列表
        if (recordAdapter == null) {
            // First load only: sets the layout manager, divider, adapter and item listener. Later
            // loads just notify the existing adapter about the refilled list.
            billList.setLayoutManager(new LinearLayoutManager(this.getBaseContext()));
            billList.addItemDecoration(new DividerItemDecoration(this.getBaseContext(), LinearLayoutManager.VERTICAL));
            recordAdapter = new TransactionRecordAdapter(this, accounts, R.layout.transaction_record_item);
            billList.setAdapter(recordAdapter);
            billList.addOnItemTouchListener(new OnRecyclerItemClickListener(billList) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    Intent intent = new Intent(getBaseContext(), IncomeDetailedAty.class);

                    // The layout position indexes straight into accounts, the adapter's own list,
                    // so each row matches its entry.
                    intent.putExtra("created_at", accounts.get(vh.getLayoutPosition()).getCreated_at());
                    intent.putExtra("type", accounts.get(vh.getLayoutPosition()).getType());
                    intent.putExtra("title", accounts.get(vh.getLayoutPosition()).getTitle());
                    intent.putExtra("amount", accounts.get(vh.getLayoutPosition()).getAmount());
                    intent.putExtra("order_sn", accounts.get(vh.getLayoutPosition()).getOrder_sn());
                    startActivity(intent);

                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {
                }
            });
        } else {
            recordAdapter.notifyDataSetChanged();

        }

    }

}
