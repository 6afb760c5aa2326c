/*
 * Generated view binding for the transaction detail screen. bind looks up five views by id, namely
 * the amount, remark, time, order number text views and a linear layout, and stores each into the
 * matching field of the target. Each lookup is required, so a layout missing one of these ids
 * fails during binding, with the quoted field description naming the view. unbind sets all five
 * fields back to null so the detached views can be released.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.bingchengdriver.R;

public class IncomeDetailedAty$$ViewBinder<T extends cn.seldenor.bingchengdriver.ui.activity.IncomeDetailedAty> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The third argument only names the field in the error raised when the view is absent, and
    // castView converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.income_detailed_price, "field 'incomeDetailedPrice'");
    target.incomeDetailedPrice = finder.castView(view, R.id.income_detailed_price, "field 'incomeDetailedPrice'");
    view = finder.findRequiredView(source, R.id.income_detailed_remark, "field 'incomeDetailedRemark'");
    target.incomeDetailedRemark = finder.castView(view, R.id.income_detailed_remark, "field 'incomeDetailedRemark'");
    view = finder.findRequiredView(source, R.id.income_detailed_time, "field 'incomeDetailedTime'");
    target.incomeDetailedTime = finder.castView(view, R.id.income_detailed_time, "field 'incomeDetailedTime'");
    view = finder.findRequiredView(source, R.id.income_detailed_ordeno, "field 'incomeDetailedOrdeno'");
    target.incomeDetailedOrdeno = finder.castView(view, R.id.income_detailed_ordeno, "field 'incomeDetailedOrdeno'");
    view = finder.findRequiredView(source, R.id.income_detailed_ll, "field 'incomeDetailedLl'");
    target.incomeDetailedLl = finder.castView(view, R.id.income_detailed_ll, "field 'incomeDetailedLl'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields bind filled, keeping both methods in step when a binding is added
    // or removed.
    target.incomeDetailedPrice = null;
    target.incomeDetailedRemark = null;
    target.incomeDetailedTime = null;
    target.incomeDetailedOrdeno = null;
    target.incomeDetailedLl = null;
  }
}
