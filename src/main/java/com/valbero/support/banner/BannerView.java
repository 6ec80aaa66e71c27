/*
 * Hosts a RecyclerView that shows banner items one page at a time and can advance them on a timer.
 * Auto-scroll runs on a main-looper Handler. Its single tagged message fires after the interval,
 * moves nowPosition forward one page with a smooth scroll, and reschedules itself. Touch events
 * and the scroll listener set bannerOnScrolling, so ticks are skipped while the user drags or a
 * scroll settles. The adapter sets the starting position, and attaching to or detaching from the
 * window starts or stops the timer.
 */
package com.valbero.support.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {

    private static final int AutoScrollTAG = 0x00000999;//十六进制转十进制为2457
    private Context context;
    private Handler handler;
    private RecyclerView recyclerView;
    /**
     * Adapter position of the current page. It is -1 until the adapter sets a default position or
     * a snap view is found, and auto-advance does nothing while it is -1.
     */
    private int nowPosition = -1;
    /**
     * True while a finger is down or the list is not idle. Timer ticks check it and skip the
     * advance.
     */
    private boolean bannerOnScrolling = false;
    private boolean autoScroll = false;//是否自动滚动
    /**
     * True from startAutoScroll until stopAutoScroll; a touch pauses ticks through
     * bannerOnScrolling.
     */
    private boolean autoScrolling = false;
    /**
     * Seconds between advances. It stays 0 until setTimeInterval gets a positive value, and 0
     * keeps startAutoScroll from starting.
     */
    private double autoScrollTimeInterval = 0;
    @Nullable
    private SnapHelper snapHelper;
    @Nullable
    private BannerScrollCallBack scrollCallBack;


    public BannerView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        recyclerView = new RecyclerView(context);
        addView(recyclerView, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Registered once for the life of the view. It tracks the snapped page and re-arms or
        // cancels the timer.
        recyclerView.addOnScrollListener(createOnScrollListener());
        //初始化LayoutManager
        setOrientation(BannerOrientation.HORIZONTAL);
        setSnapHelper(new PagerSnapHelper());
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 设置是否自动滚动（暂停自动滚动可以使用stopAutoScroll()方法）
     */
    public BannerView setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        return this;
    }

    /**
     * 手动开始自动滚动
     */
    public void startAutoScroll() {
        // Starts only when auto-scroll is enabled, the interval is positive and no run is active.
        // For example, after setAutoScroll(true) and setTimeInterval(3), the first tick comes 3 s
        // later. Because attach calls this, settings made after attach need an explicit call.
        if (!autoScrolling && autoScroll && !(autoScrollTimeInterval <= 0)) {
            if (handler == null) {
                handler = createHandler();
            }
            sendAutoScrollMessage();
            autoScrolling = true;
        }
    }

    /**
     * 重新开始自动滚动
     */
    public void restartAutoScroll() {
        stopAutoScroll();
        // Jumps to the current page without animation, so a page left halfway by a stopped scroll
        // is realigned before the timer restarts.
        recyclerView.scrollToPosition(nowPosition);
        startAutoScroll();
    }

    /**
     * 手动暂停自动滚动
     */
    public void stopAutoScroll() {
        clearAutoScrollMessage();
        autoScrolling = false;
    }

    /**
     * 设置自动滚动时间间隔 - 秒
     *
     * @param second 秒
     */
    public BannerView setTimeInterval(double second) {
        // Zero or negative values are ignored and the previous interval stays.
        if (second > 0) {
            autoScrollTimeInterval = second;
        }
        return this;
    }

    /**
     * 设置Banner的滚动方向
     */
    public BannerView setOrientation(@BannerOrientation int orientation) {
        int viewOrientation;
        switch (orientation) {
            case BannerOrientation.HORIZONTAL:
                viewOrientation = OrientationHelper.HORIZONTAL;
                break;
            case BannerOrientation.VERTICAL:
                viewOrientation = OrientationHelper.VERTICAL;
                break;
            default:
                // An unknown value leaves the current layout manager untouched.
                return this;
        }
        // A new plain LinearLayoutManager replaces whatever layout manager was set before.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, viewOrientation, false));
        return this;
    }

    /**
     * 设置滚动状态监听
     */
    public BannerView setBannerScrollCallBack(@Nullable BannerScrollCallBack callBack) {
        this.scrollCallBack = callBack;
        return this;
    }

    /**
     * 设置指定模式的对齐帮助类
     *
     * @param snapHelper android.support.v7.widget.PagerSnapHelper 分页滑动模式
     * @param snapHelper android.support.v7.widget.LinearSnapHelper 靠左滑动模式
     */
    public BannerView setSnapHelper(@NonNull SnapHelper snapHelper) {
        snapHelper.attachToRecyclerView(recyclerView);
        this.snapHelper = snapHelper;
        return this;
    }

    /**
     * 设置Adapter
     *
     * @param convertListener Data转ItemView
     */
    public <T> BannerAdapter<T> setBannerConvertListener(@NonNull BannerConvertListener<T> convertListener) {
        return new BannerAdapter<>(context, this, convertListener);
    }

    void setDefaultPosition(int position) {
        // Stores the position and jumps there without animation, which makes it the base for the
        // next auto-advance.
        recyclerView.scrollToPosition(nowPosition = position);
    }

    /**
     * 自动滚动到下一个
     */
    private void autoScrollToNextPosition() {
        if (nowPosition == -1) return;
        nowPosition++;
        // Moves one page forward. The scroll listener confirms nowPosition from the snapped view
        // once the scroll settles.
        recyclerView.smoothScrollToPosition(nowPosition);
    }

    /**
     * 发送自动滚动的指令
     */
    private void sendAutoScrollMessage() {
        if (handler == null) return;
        // Clearing first keeps at most one tick queued, so repeated calls restart the countdown
        // instead of stacking ticks. Seconds become milliseconds, for example 1.5 becomes 1500.
        clearAutoScrollMessage();
        handler.sendEmptyMessageDelayed(AutoScrollTAG, (long) (autoScrollTimeInterval * 1000));
    }

    private void clearAutoScrollMessage() {
        if (handler == null) return;
        handler.removeMessages(AutoScrollTAG);
    }

    private RecyclerView.OnScrollListener createOnScrollListener() {
        return new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Going idle restarts the countdown and any drag or settle cancels it, so a page
                // stays visible for a full interval after scrolling stops.
                bannerOnScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    sendAutoScrollMessage();
                } else {
                    clearAutoScrollMessage();
                }
                // snapHelper is assigned in initView, so it is non-null here. The snapped view
                // gives the page the list came to rest on.
                View view = snapHelper.findSnapView(recyclerView.getLayoutManager());
                if (view != null) {
                    int position = recyclerView.getChildAdapterPosition(view);
                    // A view with no adapter position keeps the old position.
                    if (position == RecyclerView.NO_POSITION) return;
                    nowPosition = position;
                    if (scrollCallBack != null) {
                        scrollCallBack.onBannerScrollChanged(nowPosition);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollCallBack != null) {
                    scrollCallBack.onBannerScrolled(recyclerView, dx, dy);
                }
            }
        };
    }

    private Handler createHandler() {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case AutoScrollTAG:
                        if (!bannerOnScrolling && autoScrolling && autoScroll && autoScrollTimeInterval > 0) {
                            autoScrollToNextPosition();
                        }
                        // Reschedules after every tick, even a skipped one, so the loop continues
                        // on its own.
                        sendAutoScrollMessage();
                        break;
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pauses advancing as soon as a finger lands, before the RecyclerView reports a
                // drag. Up or cancel clears the flag.
                bannerOnScrolling = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                bannerOnScrolling = false;
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
