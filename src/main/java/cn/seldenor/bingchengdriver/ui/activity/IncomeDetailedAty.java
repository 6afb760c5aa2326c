/*
 * Shows one transaction record from the values IncomeAndExpensesAty puts into the launching intent
 * under created_at, type, title, amount and order_sn. initData reads these extras and writes them
 * into the bound text views. Type 1 shows the amount with a plus sign and any other type shows a
 * minus sign. No presenter is used, so the screen makes no requests of its own.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.utils.DateUtils;

public class IncomeDetailedAty extends BaseActivity {

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Bind(R.id.income_detailed_price)
    TextView incomeDetailedPrice;
    @Bind(R.id.income_detailed_remark)
    TextView incomeDetailedRemark;
    @Bind(R.id.income_detailed_time)
    TextView incomeDetailedTime;
    @Bind(R.id.income_detailed_ordeno)
    TextView incomeDetailedOrdeno;
    @Bind(R.id.income_detailed_ll)
    LinearLayout incomeDetailedLl;
    //创建时间
    int createdAt;
    //状态
    int type;
    //详情
    String title;
    //金额
    String amount;
    //订单编号
    String orderSn;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_income_detailed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Missing int extras fall back to 0; a type of 0 therefore shows a minus sign.
        createdAt = getIntent().getIntExtra("created_at", 0);
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        amount = getIntent().getStringExtra("amount");
        orderSn = getIntent().getStringExtra("order_sn");
        //状态1为+,其他为-
        if (type == 1) {
            incomeDetailedPrice.setText("+" + amount);
        } else {
            incomeDetailedPrice.setText("-" + amount);
        }
        //时间
        incomeDetailedTime.setText(DateUtils.formatDateTime(createdAt));
        //订单编号
        incomeDetailedOrdeno.setText(orderSn);
        //备注
        incomeDetailedRemark.setText(title);

    }

}
