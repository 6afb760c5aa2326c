/*
 * Binds the activity's header view by id into mHlHead, failing with the quoted description if the
 * layout lacks it. unbind clears that field so the activity stops holding the view.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;

public class ModifyLoginPasswordActivity$$ViewBinder<T extends cn.seldenor.bingchengdriver.ui.activity.ModifyLoginPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hl_head, "field 'mHlHead'");
    target.mHlHead = (HeadLayout) finder.castView(view, R.id.hl_head, "field 'mHlHead'");
  }

  @Override
  public void unbind(T target) {
    target.mHlHead = null;
  }
}
