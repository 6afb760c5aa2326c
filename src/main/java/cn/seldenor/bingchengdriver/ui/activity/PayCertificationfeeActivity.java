/*
 * Shows the certification-fee payment screen with the layout from getLayoutResId. It fills the
 * remark and price text through SpanUtils and sends clicks from the two payment options and the
 * two buttons into one onClick.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;

public class PayCertificationfeeActivity extends BaseActivity {

    @Bind(R.id.tv_pay_remark)
    TextView tvPayRemark;
    @Bind(R.id.tv_pay_price)
    TextView tvPayPrice;
    @Bind(R.id.tv_pay_weixin)
    TextView tvPayWeixin;
    @Bind(R.id.tv_pay_alipay)
    TextView tvPayAlipay;
    @Bind(R.id.btn_pay_commit)
    Button btnPayCommit;
    @Bind(R.id.btn_pay_later)
    Button btnPayLater;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay_certification_fee;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes after super.onCreate because the fields are looked up in the activity's
        // views, which must already hold the layout.
        ButterKnife.bind(this);
        String str = "您可以选择支付审核费用100元，支付成功即可立即接单\n支付成功认证其他不需要再支付认证费";
        // Each entry in des is a piece of str, and SpanUtils receives them together with
        // R.color.app_color.
        String[] des = {"审核费用100元", "立即接单"};

        tvPayRemark.setText(SpanUtils.applySpans(this, 1, R.color.app_color, str, des));

        String str2 = "共100.0元";
        // des2 holds the amount exactly as it appears inside str2, and SpanUtils receives it
        // together with app_color and 30.
        String[] des2 = {"100.0"};
        tvPayPrice.setText(SpanUtils.applySpans(this, 3, R.color.app_color, 30, str2, des2));
    }

    @OnClick({R.id.tv_pay_weixin, R.id.tv_pay_alipay, R.id.btn_pay_commit, R.id.btn_pay_later})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay_weixin:
                break;
            case R.id.tv_pay_alipay:
                break;
            case R.id.btn_pay_commit:
                break;
            case R.id.btn_pay_later:
                break;
        }
    }
}
