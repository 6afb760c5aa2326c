/*
 * Connects each view in the statistics screen's layout to its field on an AssessmentStatisticalAty
 * and routes clicks back to that activity. bind looks up every view by resource id in the given
 * source, casts it to the field's type and stores it. Seven of the views also get a click
 * listener, and each listener calls the target's single onClick(View), which tells the views apart
 * by id. unbind only clears the eighteen fields, so it must not run while code that reads those
 * fields is still active.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.bingchengdriver.R;

/**
 * Works for any subclass of AssessmentStatisticalAty, because it only touches fields and onClick
 * declared there.
 */
public class AssessmentStatisticalAty$$ViewBinder<T extends cn.seldenor.bingchengdriver.ui.activity.AssessmentStatisticalAty> implements
		ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws if the id is not in the inflated layout. The quoted description
		// names the field so that the error says which binding failed.
		view = finder.findRequiredView(source, R.id.chart1, "field 'chart'");
		target.chart = finder.castView(view, R.id.chart1, "field 'chart'");
		// The description names both the field and the method because this same view also gets the
		// click forwarding below.
		view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
		target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
		// DebouncingOnClickListener is ButterKnife's listener that drops clicks arriving too close
		// together, so a fast double tap on back or an arrow triggers onClick once.
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.iv_service_type,
				"field 'ivServiceType' and method 'onClick'");
		target.ivServiceType = finder.castView(view, R.id.iv_service_type, "field 'ivServiceType'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// Each underline text view is bound without a listener; the enclosing LinearLayout bound
		// next is the clickable tab.
		view = finder.findRequiredView(source, R.id.tv_day_line, "field 'tvDayLine'");
		target.tvDayLine = finder.castView(view, R.id.tv_day_line, "field 'tvDayLine'");
		view = finder.findRequiredView(source, R.id.ll_day, "field 'llDay' and method 'onClick'");
		target.llDay = finder.castView(view, R.id.ll_day, "field 'llDay'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_week_line, "field 'tvWeekLine'");
		target.tvWeekLine = finder.castView(view, R.id.tv_week_line, "field 'tvWeekLine'");
		view = finder.findRequiredView(source, R.id.ll_week, "field 'llWeek' and method 'onClick'");
		target.llWeek = finder.castView(view, R.id.ll_week, "field 'llWeek'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_month_line, "field 'tvMonthLine'");
		target.tvMonthLine = finder.castView(view, R.id.tv_month_line, "field 'tvMonthLine'");
		view = finder.findRequiredView(source, R.id.ll_month, "field 'llMonth' and method 'onClick'");
		target.llMonth = finder.castView(view, R.id.ll_month, "field 'llMonth'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_current_date, "field 'tvCurrentDate'");
		target.tvCurrentDate = finder.castView(view, R.id.tv_current_date, "field 'tvCurrentDate'");
		view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
		target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onClick'");
		target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// The six summary text views and tvTime receive no listener; the activity only writes text
		// into them.
		view = finder.findRequiredView(source, R.id.tv_amount_water, "field 'tvAmountWater'");
		target.tvAmountWater = finder.castView(view, R.id.tv_amount_water, "field 'tvAmountWater'");
		view = finder.findRequiredView(source, R.id.tv_order_number, "field 'tvOrderNumber'");
		target.tvOrderNumber = finder.castView(view, R.id.tv_order_number, "field 'tvOrderNumber'");
		view = finder.findRequiredView(source, R.id.tv_complaint_num, "field 'tvComplaintNum'");
		target.tvComplaintNum = finder.castView(view, R.id.tv_complaint_num, "field 'tvComplaintNum'");
		view = finder.findRequiredView(source, R.id.tv_service, "field 'tvService'");
		target.tvService = finder.castView(view, R.id.tv_service, "field 'tvService'");
		view = finder.findRequiredView(source, R.id.tv_mileage, "field 'tvMileage'");
		target.tvMileage = finder.castView(view, R.id.tv_mileage, "field 'tvMileage'");
		view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
		target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
	}

	@Override
	public void unbind(T target) {
		// Only the references are cleared. The listeners set in bind stay attached to the views.
		target.chart = null;
		target.ivBack = null;
		target.ivServiceType = null;
		target.tvDayLine = null;
		target.llDay = null;
		target.tvWeekLine = null;
		target.llWeek = null;
		target.tvMonthLine = null;
		target.llMonth = null;
		target.tvCurrentDate = null;
		target.ivLeft = null;
		target.ivRight = null;
		target.tvAmountWater = null;
		target.tvOrderNumber = null;
		target.tvComplaintNum = null;
		target.tvService = null;
		target.tvMileage = null;
		target.tvTime = null;
	}
}
