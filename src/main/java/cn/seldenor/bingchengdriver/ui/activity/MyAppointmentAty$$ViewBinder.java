/*
 * Connects MyAppointmentAty's two view fields to the views with ids rv_order and mrl_refresh in
 * the given source, and sets both fields back to null on unbind.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.bingchengdriver.R;

public class MyAppointmentAty$$ViewBinder<T extends MyAppointmentAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is absent; castView
    // then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.rv_order, "field 'rvOrder'");
    target.rvOrder = finder.castView(view, R.id.rv_order, "field 'rvOrder'");
    view = finder.findRequiredView(source, R.id.mrl_refresh, "field 'mrlRefresh'");
    target.mrlRefresh = finder.castView(view, R.id.mrl_refresh, "field 'mrlRefresh'");
  }

  @Override public void unbind(T target) {
    target.rvOrder = null;
    target.mrlRefresh = null;
  }
}
