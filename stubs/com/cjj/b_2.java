// Stand-in for com.cjj.b_2 (library not served here); what it does is in the class comment below.
package com.cjj;

/**
 * Stand-in for MaterialRefreshLayout's refresh listener (com.cjj) under its short name, as the
 * app's obfuscated call sites write it: a(layout) is onRefresh, b(layout) is onRefreshLoadMore.
 * MaterialRefreshLayout calls these when a pull down or a pull up at the end is released.
 */
public abstract class b_2 {

    /** 下拉刷新 (onRefresh). */
    public abstract void a(MaterialRefreshLayout materialRefreshLayout);

    /** 上拉加载更多 (onRefreshLoadMore). */
    public abstract void b(MaterialRefreshLayout materialRefreshLayout);
}
