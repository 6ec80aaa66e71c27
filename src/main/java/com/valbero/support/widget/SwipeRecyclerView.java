/*
 * Pull-to-refresh layout around an internally created RecyclerView that also reports reaching the
 * end of the list. A pull calls the listener's onSwipeRefresh, and scrolling down to the bottom
 * calls onSwipeLoadMore. The caller must then call onSwipeOrLoadActionComplete with the number of
 * items it got. That call stops the spinner and decides whether further loads are allowed. The
 * isRefresh and isLoadMore flags record which action is pending until that call clears them.
 */
package com.valbero.support.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 加载更多swipe
 */
public class SwipeRecyclerView extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Starts true so that completing the first load, done without a pull, already updates
     * canLoadMore.
     */
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    private boolean canLoadMore = true;
    private int pageSize = 20;
    private RecyclerView recyclerView;
    private OnSwipeOrLoadMoreListener listener;

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        recyclerView = new RecyclerView(context);
        recyclerView.addOnScrollListener(new ScrollListener());
        addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 默认单列
        setSpanCount(1);
        setOnRefreshListener(this);

        //默认关闭阴影
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRecyclerView setSpanCount(int spanCount) {
        // A new GridLayoutManager replaces the old one on each call; one span lays items out as a
        // single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount));
        return this;
    }

    public SwipeRecyclerView setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        return this;
    }

    public SwipeRecyclerView setSwipeOrLoadMoreListener(OnSwipeOrLoadMoreListener swipeOrLoadMoreListener) {
        listener = swipeOrLoadMoreListener;
        // Without a listener the pull gesture is disabled.
        setEnabled(listener != null);
        return this;
    }

    /**
     * @deprecated 由{@link #onSwipeOrLoadActionComplete(int)}统一调用
     */
    @Deprecated
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    /**
     * 设置分页加载数量
     */
    public SwipeRecyclerView setSinglePageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * 刷新或加载更多结束,统一调用
     */
    public void onSwipeOrLoadActionComplete(int newDataListSize) {
        // Call after every refresh or load; more is allowed only for a full page,
        // e.g. 20 items with pageSize 20 allows more, 12 does not.
        setRefreshing(false);
        // If neither action is pending, canLoadMore keeps its value.
        if (isLoadMore || isRefresh) {
            setCanLoadMore(newDataListSize >= pageSize);
        }
        isRefresh = false;
        isLoadMore = false;
    }

    @Override
    public void onRefresh() {
        if (listener == null) {
            // With no listener the spinner is stopped at once.
            setRefreshing(false);
        } else {
            isRefresh = true;
            isLoadMore = false;
            listener.onSwipeRefresh();
        }
    }

    /**
     * 下拉刷新上拉加载更多回调
     */
    public interface OnSwipeOrLoadMoreListener {
        void onSwipeRefresh();

        void onSwipeLoadMore(boolean canLoadMore);
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Vertical delta of the most recent onScrolled call; a positive value means the content
         * moved toward the end.
         */
        private int dy;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (listener == null) {
                return;
            }
            // Fires only when a drag or fling has stopped, the list cannot scroll further down, and
            // the last delta was toward the end.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1) && dy > 0) {
                // When no more loads are allowed, the flags stay unchanged and the listener is
                // still told, with false.
                if (canLoadMore) {
                    isRefresh = false;
                    isLoadMore = true;
                }
                listener.onSwipeLoadMore(canLoadMore);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // RecyclerView also calls this with 0 after layout changes, which blocks a load
            // trigger until the next real scroll.
            this.dy = dy;
        }
    }
}
