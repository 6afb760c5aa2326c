/*
 * Connects AboutAty's webview field to the layout view with id webview when bound, and clears that
 * field again when unbound.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import butterknife.ButterKnife;

import cn.seldenor.bingchengdriver.R;

public class AboutAty$$ViewBinder<T extends AboutAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.webview = finder.castView(finder.findRequiredView(source, R.id.webview, "field 'webview'"), R.id.webview, "field 'webview'");
  }

  @Override
  public void unbind(T target) {
    target.webview = null;
  }
}
