/*
 * Binds the remark text view of SubstituteCommitAty's layout into its field and clears it on
 * unbind.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.bingchengdriver.R;

public class SubstituteCommitAty$$ViewBinder<T extends SubstituteCommitAty>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // Fails with the field description if the layout has no tv_submit_remark.
    target.tvSubmitRemark = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_submit_remark, "field 'tvSubmitRemark'"), R.id.tv_submit_remark, "field 'tvSubmitRemark'"));
  }
  
  @Override
  public void unbind(T target)
  {
    target.tvSubmitRemark = null;
  }
}
