/*
 * Binds the required home_messge_list view into MessageFragment.homeMessgeList, failing with the
 * quoted field name if the layout lacks it, and clears that field on unbind.
 */
package cn.seldenor.bingchengdriver.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.bingchengdriver.R;

public class MessageFragment$$ViewBinder<T extends MessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.homeMessgeList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.home_messge_list, "field 'homeMessgeList'"), R.id.home_messge_list, "field 'homeMessgeList'");
  }

  @Override
  public void unbind(T target) {
    target.homeMessgeList = null;
  }
}
