/*
 * Shows the fare breakdown for one order and the driver's share after the service charge. The
 * caller puts the order id and the total in the intent. initData keeps both and asks the presenter
 * for the order's price detail using the id. showPriceDetail then fills every row, taking the
 * total from the intent rather than from the detail bean. The price-rule link opens a routed page.
 */
package cn.seldenor.bingchengdriver.substitutedriving.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.substitutedriving.R;
import cn.seldenor.bingchengdriver.substitutedriving.bean.PeiceDetailedBean;
import cn.seldenor.bingchengdriver.substitutedriving.presenter.PriceDetailPresenter;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.utils.DistanceUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

/**
 * @des 代驾明细Activity
 */
public class SubstitutePriceDetailAty extends BaseActivity implements View.OnClickListener {

    /**
     * Both default to 0 and are replaced in initData from the order_id and total_money extras.
     */
    int orderId = 0;
    double totalMoney = 0;
    /**
     * All of these are bound in initView and written only in showPriceDetail. Only priceRegulation
     * is clickable.
     */
    TextView priceTotal, priceRegulation, startMileage, startingFare, mileageFee, highwayTollFee, tollCharge, refuelingFee, couponDeduction, carfareTotal, serviceCharge, incomeCharge, mileageKilometre;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        priceTotal = (TextView) findViewById(R.id.price_total);
        priceRegulation = (TextView) findViewById(R.id.price_regulation);
        startMileage = (TextView) findViewById(R.id.start_mileage);
        startingFare = (TextView) findViewById(R.id.starting_fare);
        mileageKilometre = (TextView) findViewById(R.id.mileage_kilometre);
        mileageFee = (TextView) findViewById(R.id.mileage_fee);
        highwayTollFee = (TextView) findViewById(R.id.highway_toll_fee);
        tollCharge = (TextView) findViewById(R.id.toll_charge);
        refuelingFee = (TextView) findViewById(R.id.refueling_fee);
        couponDeduction = (TextView) findViewById(R.id.coupon_deduction_price);
        carfareTotal = (TextView) findViewById(R.id.carfare_total);
        serviceCharge = (TextView) findViewById(R.id.service_charge);
        incomeCharge = (TextView) findViewById(R.id.income_charge);
        priceRegulation.setOnClickListener(this);
    }

    protected PriceDetailPresenter createPresenter() {
        return new PriceDetailPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.substitute_activity_substituteprice_detailed;
    }

    @Override
    protected void initData() {
        super.initData();
        orderId = getIntent().getIntExtra("order_id", 0);
        // getDoubleExtra returns 0 if the extra is missing or was put as another type, so the
        // sender must put the total as a double.
        totalMoney = getIntent().getDoubleExtra("total_money", 0);
        ((PriceDetailPresenter) mPresenter).loadPriceDetail(orderId);
    }

    public void showPriceDetail(PeiceDetailedBean.DataBean bean) {
        priceTotal.setText(SpanUtils.applySpans(this, 3, R.color.btn_blue_pressed, 25, getString(R.string.in_total) + this.totalMoney + getString(R.string.rmb_yuan), new String[]{this.totalMoney + ""}));
        // The total is turned into text by concatenating a double, so a total of 50 shows as 50.0
        // here and in the span above.
        carfareTotal.setText("+" + this.totalMoney + getString(R.string.rmb_yuan));
        serviceCharge.setText("-" + bean.getService_charge() + getString(R.string.rmb_yuan));

        // service_charge arrives as a string and must parse as a double, or parseDouble throws
        // NumberFormatException. The income is computed twice: once for the shown text and once
        // for the span array.
        incomeCharge.setText(SpanUtils.applySpans(this, 3, R.color.orange, 20, DistanceUtils.subtract(this.totalMoney, Double.parseDouble(bean.getService_charge())) + getString(R.string.rmb_yuan), new String[]{DistanceUtils.subtract(this.totalMoney, Double.parseDouble(bean.getService_charge())) + ""}));

        startMileage.setText(getString(R.string.starting_fare_remark) + bean.getStart_mileage() + getString(R.string.starting_fare_remark2));
        startingFare.setText(bean.getStarting_price() + getString(R.string.rmb_yuan));

        // A zero or negative exceeded mileage picks the remark that has no figure. A positive
        // value such as 3 is placed between the two remark strings.
        if (bean.getExceed_mileage() <= 0) {
            mileageKilometre.setText(getString(R.string.mileage_fee_remark2));
        } else {
            mileageKilometre.setText(getString(R.string.mileage_fee_remark) + bean.getExceed_mileage() + getString(R.string.starting_fare_remark2));
        }
        mileageFee.setText(bean.getExceed_mileage_fee() + getString(R.string.rmb_yuan));

        highwayTollFee.setText(bean.getToll_fee() + getString(R.string.rmb_yuan));
        tollCharge.setText(bean.getLuqiao_fee() + getString(R.string.rmb_yuan));
        refuelingFee.setText(bean.getRefueling_fee() + getString(R.string.rmb_yuan));
        couponDeduction.setText(bean.getCoupon_value() + getString(R.string.rmb_yuan));
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.price_regulation) {
            // The router returns an Intent for the page, which gets type 38 before it is started.
            Intent intent = (Intent) Router.route(this, "activity://app.AboutAty");
            intent.putExtra("type", 38);
            startActivity(intent);
        }
    }
}
