/*
 * Connects ModifyLoginPwdTwoFragment to its inflated layout. bind looks up the new-password field
 * and the show-password icon by id and stores them on the target. Clicks on the icon and on the
 * commit button both go to target.onClick with the tapped view, so the fragment tells them apart
 * by id. unbind clears the two stored fields but does not remove the listeners.
 */
package cn.seldenor.bingchengdriver.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;

public class ModifyLoginPwdTwoFragment$$ViewBinder<T extends cn.seldenor.bingchengdriver.ui.fragment.ModifyLoginPwdTwoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mEtNewPassword = finder.castView((View) finder.findRequiredView(source, R.id.et_new_pwd, "field 'mEtNewPassword'"), R.id.et_new_pwd, "field 'mEtNewPassword'");
    View view;
    // A single lookup serves two purposes: the icon is stored as a field and also gets a click
    // handler.
    view = finder.findRequiredView(source, R.id.iv_show, "field 'mIvPasswordShow' and method 'onClick'");
    target.mIvPasswordShow = finder.castView(view, R.id.iv_show, "field 'mIvPasswordShow'");
    // DebouncingOnClickListener filters out rapid repeated taps, so a quick double tap does not
    // toggle visibility twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_commit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mEtNewPassword = null;
    target.mIvPasswordShow = null;
  }
}
