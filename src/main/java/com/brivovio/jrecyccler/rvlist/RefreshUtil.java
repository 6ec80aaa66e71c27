/*
 * Wraps one swipe-refresh layout and only turns off its refreshing indicator; calling that when no
 * refresh is running leaves it off.
 */
package com.brivovio.jrecyccler.rvlist;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 列表刷新控制，结束其刷新布局的刷新与加载
 */
public class RefreshUtil {
    private SwipeRefreshLayout refreshLayout;

    public RefreshUtil(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void completeRefreshAndLoad() {
        refreshLayout.setRefreshing(false);
    }
}
