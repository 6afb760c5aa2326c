/*
 * Wires the views of an EvaluationPassengerAty layout into its fields and sends clicks on seven of
 * them to the activity's one onClick(View) method, which branches on the view id. bind resolves
 * each id through the Finder's required lookup and casts the result to the field's type. For the
 * clickable views it then attaches a listener to the same View instance it just stored. unbind
 * sets all fifteen fields back to null, so the activity holds no view references after it.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;

import com.github.mikephil.charting.charts.LineChart;

/**
 * The type bound lets bind and unbind assign the activity's fields directly, so those fields and
 * onClick must stay visible to this package rather than private.
 */
public class EvaluationPassengerAty$$ViewBinder<T extends EvaluationPassengerAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method and appears in ButterKnife's error when
    // the id is absent from the layout, so it should stay in step with the names in the activity.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // DebouncingOnClickListener ignores repeated clicks that arrive within the same main-thread
    // pass, so a quick double tap on a tab or arrow yields a single onClick call and a single
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_service_type, "field 'ivServiceType' and method 'onClick'");
    target.ivServiceType = finder.castView(view, R.id.iv_service_type, "field 'ivServiceType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are found and cast in one expression, since no listener needs
    // the intermediate View.
    target.tvDayLine = finder.castView(finder.findRequiredView(source, R.id.tv_day_line, "field 'tvDayLine'"), R.id.tv_day_line, "field 'tvDayLine'");
    view = finder.findRequiredView(source, R.id.ll_day, "field 'llDay' and method 'onClick'");
    target.llDay = finder.castView(view, R.id.ll_day, "field 'llDay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvWeekLine = finder.castView(finder.findRequiredView(source, R.id.tv_week_line, "field 'tvWeekLine'"), R.id.tv_week_line, "field 'tvWeekLine'");
    view = finder.findRequiredView(source, R.id.ll_week, "field 'llWeek' and method 'onClick'");
    target.llWeek = finder.castView(view, R.id.ll_week, "field 'llWeek'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMonthLine = finder.castView(finder.findRequiredView(source, R.id.tv_month_line, "field 'tvMonthLine'"), R.id.tv_month_line, "field 'tvMonthLine'");
    view = finder.findRequiredView(source, R.id.ll_month, "field 'llMonth' and method 'onClick'");
    target.llMonth = finder.castView(view, R.id.ll_month, "field 'llMonth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCurrentDate = finder.castView(finder.findRequiredView(source, R.id.tv_current_date, "field 'tvCurrentDate'"), R.id.tv_current_date, "field 'tvCurrentDate'");
    target.rlDate = finder.castView(finder.findRequiredView(source, R.id.rl_date, "field 'rlDate'"), R.id.rl_date, "field 'rlDate'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onClick'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvAmountWater = finder.castView(finder.findRequiredView(source, R.id.tv_amount_water, "field 'tvAmountWater'"), R.id.tv_amount_water, "field 'tvAmountWater'");
    target.tvOrderNumber = finder.castView(finder.findRequiredView(source, R.id.tv_order_number, "field 'tvOrderNumber'"), R.id.tv_order_number, "field 'tvOrderNumber'");
    // castView's generic return type lets the same call yield a LineChart here, just as it yields
    // TextView and ImageView above.
    target.evaluationChart = finder.castView(finder.findRequiredView(source, R.id.evaluation_chart, "field 'evaluationChart'"), R.id.evaluation_chart, "field 'evaluationChart'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay attached to the views themselves.
    target.ivBack = null;
    target.ivServiceType = null;
    target.tvDayLine = null;
    target.llDay = null;
    target.tvWeekLine = null;
    target.llWeek = null;
    target.tvMonthLine = null;
    target.llMonth = null;
    target.tvCurrentDate = null;
    target.rlDate = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.tvAmountWater = null;
    target.tvOrderNumber = null;
    target.evaluationChart = null;
  }
}
