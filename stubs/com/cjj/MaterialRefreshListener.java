// Stand-in for com.cjj.MaterialRefreshListener (library not served here); what it does is in the class comment below.
package com.cjj;

/**
 * Stand-in for MaterialRefreshLayout's listener (com.cjj.MaterialRefreshListener) under its plain
 * name. It is the same listener as {@link b_2} (its short name): the layout calls a()/b(), which
 * hand on to onRefresh()/onRefreshLoadMore(). Callers override either pair (both forms are in the
 * app's code).
 */
public abstract class MaterialRefreshListener extends b_2 {

    public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
    }

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }

    @Override
    public void a(MaterialRefreshLayout materialRefreshLayout) {
        onRefresh(materialRefreshLayout);
    }

    @Override
    public void b(MaterialRefreshLayout materialRefreshLayout) {
        onRefreshLoadMore(materialRefreshLayout);
    }
}
