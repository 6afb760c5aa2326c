package cn.seldenor.bingchengdriver.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.bingchengdriver.R;

import com.cjj.MaterialRefreshLayout;

public class SystemMessageFragment$$ViewBinder<T extends cn.seldenor.bingchengdriver.ui.fragment.SystemMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Both views are required, so a layout missing either id throws during binding.
    target.homeMessgeList = finder.castView((View) finder.findRequiredView(source, R.id.home_messge_list, "field 'homeMessgeList'"), R.id.home_messge_list, "field 'homeMessgeList'");
    target.mrlRefresh = finder.castView((View) finder.findRequiredView(source, R.id.mrl_refresh, "field 'mrlRefresh'"), R.id.mrl_refresh, "field 'mrlRefresh'");
  }

  @Override
  public void unbind(T target) {
    // These are nulled on unbind so the fragment keeps no views after onDestroyView.
    target.homeMessgeList = null;
    target.mrlRefresh = null;
  }
}
