/*
 * Connects MyCarAty's three view fields to the views with ids rv_order, mrl_refresh and add_mycar
 * in the source, failing with an error that names the field if one is missing, and nulls all three
 * on unbind.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.bingchengdriver.R;

public class MyCarAty$$ViewBinder<T extends MyCarAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_order, "field 'rvOrder'");
    target.rvOrder = finder.castView(view, R.id.rv_order, "field 'rvOrder'");
    view = finder.findRequiredView(source, R.id.mrl_refresh, "field 'mrlRefresh'");
    target.mrlRefresh = finder.castView(view, R.id.mrl_refresh, "field 'mrlRefresh'");
    // add_mycar gets no listener here; MyCarAty attaches one itself in initData.
    view = finder.findRequiredView(source, R.id.add_mycar, "field 'addMycar'");
    target.addMycar = finder.castView(view, R.id.add_mycar, "field 'addMycar'");
  }

  @Override public void unbind(T target) {
    target.rvOrder = null;
    target.mrlRefresh = null;
    target.addMycar = null;
  }
}
