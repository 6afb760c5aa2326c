/*
 * Binds the order RecyclerView and its MaterialRefreshLayout into a MyRouteAty by resource id,
 * casting each to its field type, and nulls both fields on unbind.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;

import cn.seldenor.bingchengdriver.R;

public class MyRouteAty$$ViewBinder<T extends cn.seldenor.bingchengdriver.ui.activity.MyRouteAty> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_order, "field 'rvOrder'");
        target.rvOrder = finder.castView(view, R.id.rv_order, "field 'rvOrder'");
        view = finder.findRequiredView(source, R.id.mrl_refresh, "field 'mrlRefresh'");
        target.mrlRefresh = finder.castView(view, R.id.mrl_refresh, "field 'mrlRefresh'");
    }

    @Override
    public void unbind(T target) {
        target.rvOrder = null;
        target.mrlRefresh = null;
    }
}
