/*
 * Shows the driver's bank card and lets them select it, delete it or add one. Each onResume asks
 * the presenter to load the cards; the presenter answers through showBankCards, which caches them
 * in bankCards and displays only the first, or through resetBankCards, which empties that cache.
 * Delete, select and the displayed details all use bankCards index 0. A popup built on first use
 * confirms a deletion before the presenter's deleteBankCard is called.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.presenter.MyBankCardPresenter;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.model.entity.BankBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.widget.DimPopupWindow;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;

import java.util.ArrayList;
import java.util.List;

public class MyBankCardAty extends BaseActivity {
    @Bind(R.id.hl_head)
    HeadLayout hlHead;
    @Bind(R.id.bank_name)
    TextView bankName;
    @Bind(R.id.bankcard_num)
    TextView bankcardNum;
    @Bind(R.id.cardholder)
    TextView cardholder;
    @Bind(R.id.ll_mybankcard)
    LinearLayout llMybankcard;
    @Bind(R.id.card_detele)
    ImageView cardDetele;
    @Bind(R.id.tv_addbankcard)
    TextView tvAddbankcard;
    @Bind(R.id.dianji)
    LinearLayout dianji;

    /**
     * Last card list received from the presenter; the UI and the click handlers read only its
     * first entry.
     */
    private List<BankBean.DataBean.BankcardsBean> bankCards = new ArrayList<>();
    /**
     * Built on the first delete request and reused afterwards; resetBankCards dismisses it.
     */
    private DimPopupWindow deletePopup;

    @Override
    protected BasePresenter initPresenter() {
        return newPresenter();
    }

    protected MyBankCardPresenter newPresenter() {
        return new MyBankCardPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mybankcard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    /**
     * Reloads on every resume so the list reflects any change made while the screen was hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((MyBankCardPresenter) mPresenter).loadBankCards();
    }


    @OnClick({R.id.dianji, R.id.card_detele, R.id.tv_addbankcard})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_addbankcard:
                // The cached user's getAutonym value decides the path: 0 shows a toast and opens
                // real-name authentication, any other value opens the add-card screen.
                if (((UserEntry.DataBean.UserBean) SpUtils.getSerializable(this, "user")).getAutonym()==0){
                    ToastUtils.show(this,getString(R.string.no_realname_authentication));
                    startActivity(new Intent(this,RelanameAuthAty.class));
                }else {
                    startActivity(new Intent(this,AddNewcradAty.class));
                }
                break;
            case R.id.card_detele:
                showDeleteDialog(bankCards.get(0).getBank_card_type() , bankCards.get(0).getId());
                break;
            case R.id.dianji:
                // Hands the first card's type, number and id back to the calling activity with
                // RESULT_OK and closes this screen.
                Intent intent = new Intent();
                intent.putExtra("bankcard_name" , bankCards.get(0).getBank_card_type());
                intent.putExtra("bankcard_num" , bankCards.get(0).getBank_card());
                intent.putExtra("bankcard_id" , bankCards.get(0).getId());
                setResult(RESULT_OK , intent);
                finish();
                break;
        }
    }
    public void showBankCards(List<BankBean.DataBean.BankcardsBean> bankcards) {
        // A null list keeps the previously cached cards; a non-null list replaces them, so an
        // empty list hides the card panel.
        if(bankcards != null) {
            bankCards.clear();
            bankCards.addAll(bankcards);
        }
        if (bankCards.size() < 1) {
            tvAddbankcard.setVisibility(View.VISIBLE);
            llMybankcard.setVisibility(View.GONE);
        } else {
            tvAddbankcard.setVisibility(View.GONE);
            llMybankcard.setVisibility(View.VISIBLE);
            bankName.setText(bankCards.get(0).getBank_card_type());
            // For the number 1234567890123456 the text is 123, fifteen asterisks, then 456; the
            // asterisk count is fixed whatever the number's length.
            String str = bankCards.get(0).getBank_card();
            // Only the first and last three digits are shown
            bankcardNum.setText(str.substring(0 , 3)+ "***************" + str.substring(str.length() - 3 , str.length()));
            cardholder.setText(bankCards.get(0).getName());
        }
    }
    public void resetBankCards() {
        bankCards.clear();
        tvAddbankcard.setVisibility(View.VISIBLE);
        llMybankcard.setVisibility(View.GONE);
        deletePopup.dismiss();
    }
    /**
     * Listeners are reassigned on every call so the reused popup deletes the card it was opened
     * for; commit sends the delete but leaves the popup open.
     */
    private void showDeleteDialog(String str, int id) {
        if (deletePopup == null) {
            deletePopup = new DimPopupWindow(MyBankCardAty.this)
                    .setLayoutId(R.layout.pop_mybankcard).build();
        }

        View view = deletePopup.getContentView();
        TextView cancel = (TextView) view.findViewById(R.id.detele_bankcard_cancel);
        TextView commit = (TextView) view.findViewById(R.id.detele_bankcard_commit);
        TextView title = (TextView) view.findViewById(R.id.detele_bankcard_title);

        title.setText(getString(R.string.confirm_to_delete) + str + getString(R.string.bankcard) + getString(R.string.what) + getString(R.string.question_mark));

        cancel.setOnClickListener(v -> deletePopup.dismiss());

        commit.setOnClickListener(v -> {
            ((MyBankCardPresenter) mPresenter).deleteBankCard(id);
        });
        deletePopup.setGravity(Gravity.CENTER);
        deletePopup.show();
    }
}
