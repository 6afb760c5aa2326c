/*
 * Generated view binding for the income and expenses screen. bind looks up the tab strip, view
 * pager and header views by id in the source and stores them into the target's fields; a missing
 * view fails with the given field description. unbind clears the same three fields.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;

public class IncomeAndExpensesAty$$ViewBinder<T extends cn.seldenor.bingchengdriver.ui.activity.IncomeAndExpensesAty> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabstrip, "field 'tabstrip'");
    target.tabstrip = finder.castView(view, R.id.tabstrip, "field 'tabstrip'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.hl_head, "field 'hlHead'");
    target.hlHead = finder.castView(view, R.id.hl_head, "field 'hlHead'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references after the screen is done lets the views be released while the
    // activity object is still referenced.
    target.tabstrip = null;
    target.viewpager = null;
    target.hlHead = null;
  }
}
