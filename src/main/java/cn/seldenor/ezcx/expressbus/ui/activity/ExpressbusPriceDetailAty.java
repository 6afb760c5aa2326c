/*
 * Shows the fare breakdown for one order. initData reads the order id from the launching intent
 * and asks the PriceDetailPresenter to load it. showPriceDetail then fills the TextViews from the
 * loaded DataBean, so it depends on initView having bound every view first. Tapping the
 * price-rules row opens a routed activity with a type extra of 30.
 */
package cn.seldenor.ezcx.expressbus.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.utils.DistanceUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.expressbus.R;
import cn.seldenor.ezcx.expressbus.bean.PeiceDetailedBean;
import cn.seldenor.ezcx.expressbus.presenter.PriceDetailPresenter;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

public class ExpressbusPriceDetailAty extends BaseActivity implements View.OnClickListener{
    TextView priceTotal;
    TextView fareTotal;
    TextView paymentTitle;
    TextView paymentPrice;
    TextView couponDeductionPrice;
    TextView priceRegulation;
    TextView mileageFee;
    TextView howFee;
    TextView longFee;
    TextView thankFee;
    TextView highwayTollFee;
    TextView tollCharge;
    TextView parkingFee;
    TextView carfareTotal;
    TextView serviceCharge;
    TextView incomeCharge;

    /**
     * Stays 0 when the intent carries no "order_id" extra.
     */
    int orderId = 0;

    @Override
    protected BasePresenter initPresenter() {
        // Goes through newPresenter, so a subclass that overrides newPresenter changes the
        // presenter used here and the one initData casts mPresenter to.
        return newPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        fareTotal = (TextView) findViewById(R.id.fare_total);
        paymentTitle = (TextView) findViewById(R.id.paymen_title);
        paymentPrice = (TextView) findViewById(R.id.paymen_price);
        couponDeductionPrice = (TextView) findViewById(R.id.coupon_deduction_price);
        priceRegulation = (TextView) findViewById(R.id.price_regulation);
        priceTotal = (TextView) findViewById(R.id.price_total);
        mileageFee = (TextView) findViewById(R.id.mileage_fee);
        howFee = (TextView) findViewById(R.id.how_fee);
        longFee = (TextView) findViewById(R.id.long_fee);
        thankFee = (TextView) findViewById(R.id.thank_fee);
        highwayTollFee = (TextView) findViewById(R.id.highway_toll_fee);
        tollCharge = (TextView) findViewById(R.id.toll_charge);
        parkingFee = (TextView) findViewById(R.id.parking_fee);
        carfareTotal = (TextView) findViewById(R.id.carfare_total);
        serviceCharge = (TextView) findViewById(R.id.service_charge);
        incomeCharge = (TextView) findViewById(R.id.income_charge);
        // Only the price-rules row gets a click listener, and onClick checks for that id.
        priceRegulation.setOnClickListener(this);
    }

    protected PriceDetailPresenter newPresenter() {
        return new PriceDetailPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.expressbus_activity_price_detailed;
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra gives 0, and that 0 is still passed to loadPriceDetail.
        orderId = getIntent().getIntExtra("order_id", 0);
        ((PriceDetailPresenter) mPresenter).loadPriceDetail(orderId);
    }

    public void showPriceDetail(PeiceDetailedBean.DataBean bean) {
        // The headline is in_total + total + rmb_yuan. The total string is also passed in the
        // array, so the same text both appears inside the sentence and is handed to applySpans.
        priceTotal.setText(SpanUtils.applySpans(this, 3, R.color.btn_blue_pressed, 25, getString(R.string.in_total) + bean.getTotal_price() + getString(R.string.rmb_yuan), new String[]{bean.getTotal_price()}));
        fareTotal.setText(bean.getTotal_price());
        // Maps pay_code 1 to 6 to one payment-method string each. Any other code, including 0,
        // shows the unpaid text.
        if (bean.getPay_code() == 1) {
            paymentTitle.setText(getString(R.string.wechat_pay));
        } else if (bean.getPay_code() == 2) {
            paymentTitle.setText(getString(R.string.alipay_pay));
        } else if (bean.getPay_code() == 3) {
            paymentTitle.setText(getString(R.string.card_pay));
        } else if (bean.getPay_code() == 4) {
            paymentTitle.setText(getString(R.string.balance_pay));
        } else if (bean.getPay_code() == 5) {
            paymentTitle.setText(getString(R.string.wechat_official_account_pay));
        } else if (bean.getPay_code() == 6) {
            paymentTitle.setText(getString(R.string.coupon_free_of_charge_pay));
        } else {
            paymentTitle.setText(getString(R.string.unpaid));
        }
        // The "+" total and "-" service charge lines show the two inputs to the income figure
        // below.
        carfareTotal.setText("+" + bean.getTotal_price() + getString(R.string.rmb_yuan));
        serviceCharge.setText("-" + bean.getService_charge() + getString(R.string.rmb_yuan));
        // Income is the total minus the service charge, computed twice through
        // DistanceUtils.subtract: once for the text and once for the span string. Both getters go
        // through Double.parseDouble, so a null or non-numeric value throws. For example, total
        // "30.5" and service charge "3" pass 30.5 and 3.0.
        incomeCharge.setText(SpanUtils.applySpans(this, 3, R.color.orange, 20, DistanceUtils.subtract(Double.parseDouble(bean.getTotal_price()), Double.parseDouble(bean.getService_charge())) + getString(R.string.rmb_yuan), new String[]{DistanceUtils.subtract(Double.parseDouble(bean.getTotal_price()), Double.parseDouble(bean.getService_charge())) + ""}));
        // These fee fields are shown exactly as the bean returns them, with no sign or currency
        // suffix.
        mileageFee.setText(bean.getMileage_fee());//里程费用
        howFee.setText(bean.getHow_fee());//时间费用
        longFee.setText(bean.getLong_fee());//远途费用
        paymentPrice.setText(bean.getActual_amount());//实付金额
        couponDeductionPrice.setText(bean.getCoupon_value());//优惠券
        thankFee.setText(bean.getThank_fee());//乘客感谢费
        highwayTollFee.setText(bean.getToll_fee());//高速路费
        tollCharge.setText(bean.getLuqiao_fee());//过路费
        parkingFee.setText(bean.getParking_fee());//停车费
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.price_regulation) {
            // Router.route returns an untyped object that is cast to Intent. The extra type 30 is
            // passed unchanged to the routed screen.
            Intent intent = (Intent) Router.route(this, "activity://app.AboutAty");
            intent.putExtra("type", 30);
            startActivity(intent);
        }
    }
}
