/*
 * Finds the ten views of the add-card layout, stores each in the matching AddNewcradAty field, and
 * sends clicks on four of them to the shared onClick. findRequiredView fails with the quoted
 * description when an id is missing from the layout. castView fails when the view's class does not
 * fit the field type, so the layout and the field declarations must stay in step.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;

public class AddNewcradAty$$ViewBinder<T extends AddNewcradAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.cardholder = finder.castView(finder.findRequiredView(source, R.id.cardholder, "field 'cardholder'"), R.id.cardholder, "field 'cardholder'");
    target.bankcardno = finder.castView(finder.findRequiredView(source, R.id.bankcardno, "field 'bankcardno'"), R.id.bankcardno, "field 'bankcardno'");
    target.bankcardlhh = finder.castView(finder.findRequiredView(source, R.id.bankcardlhh, "field 'bankcardlhh'"), R.id.bankcardlhh, "field 'bankcardlhh'");
    // One lookup serves both the field and the listener, and the description names both uses so a
    // missing id reports each.
    view = finder.findRequiredView(source, R.id.bankcardtype, "field 'bankcardtype' and method 'onClick'");
    target.bankcardtype = finder.castView(view, R.id.bankcardtype, "field 'bankcardtype'");
    // bankcardtype, bankcardcity, bankcardselect and bankcardcommit all forward to one onClick,
    // which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bankcardcity, "field 'bankcardcity' and method 'onClick'");
    target.bankcardcity = finder.castView(view, R.id.bankcardcity, "field 'bankcardcity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bankcardphone = finder.castView(finder.findRequiredView(source, R.id.bankcardphone, "field 'bankcardphone'"), R.id.bankcardphone, "field 'bankcardphone'");
    view = finder.findRequiredView(source, R.id.bankcardselect, "field 'bankcardselect' and method 'onClick'");
    target.bankcardselect = finder.castView(view, R.id.bankcardselect, "field 'bankcardselect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bankcardcode = finder.castView(finder.findRequiredView(source, R.id.bankcardcode, "field 'bankcardcode'"), R.id.bankcardcode, "field 'bankcardcode'");
    view = finder.findRequiredView(source, R.id.bankcardcommit, "field 'bankcardcommit' and method 'onClick'");
    target.bankcardcommit = finder.castView(view, R.id.bankcardcommit, "field 'bankcardcommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.remark = finder.castView(finder.findRequiredView(source, R.id.remark, "field 'remark'"), R.id.remark, "field 'remark'");
  }

  /**
   * Nulls every bound field so the activity no longer holds views after unbinding; the click
   * listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.cardholder = null;
    target.bankcardno = null;
    target.bankcardlhh = null;
    target.bankcardtype = null;
    target.bankcardcity = null;
    target.bankcardphone = null;
    target.bankcardselect = null;
    target.bankcardcode = null;
    target.bankcardcommit = null;
    target.remark = null;
  }
}
