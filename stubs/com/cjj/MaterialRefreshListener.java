// Stand-in for com.cjj.MaterialRefreshListener (library not served here); what it does is in the class comment below.
package com.cjj;

/**
 * Stand-in for MaterialRefreshLayout's listener (com.cjj.MaterialRefreshListener). The layout calls
 * onRefresh when a pull down is released and onRefreshLoadMore when a pull up at the end is
 * released; callers override what they need.
 */
public abstract class MaterialRefreshListener {

    /** 下拉刷新 */
    public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
    }

    /** 上拉加载更多 */
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
