/*
 * A LinearLayoutManager whose smooth scrolls run through a LinearSmoothController that uses this
 * manager's speed setting.
 */
package com.valbero.support.banner;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 自定义LinearLayoutManager，用于控制平滑滚动的速度。
 */
@Deprecated
public class VariableSpeedLinearLayoutManager extends LinearLayoutManager {

    /**
     * Starts at {@link LinearSmoothController#DefaultSpeed} until setSpeed is called.
     */
    private float speed = LinearSmoothController.DefaultSpeed;

    public VariableSpeedLinearLayoutManager(Context context) {
        super(context);
    }

    public VariableSpeedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public VariableSpeedLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 设置滚动速度
     *
     * @param speed 25F -350F 越小越快
     */
    public VariableSpeedLinearLayoutManager setSpeed(float speed) {
        // No range check is made. The value goes straight to LinearSmoothController.created on the
        // next smooth scroll.
        this.speed = speed;
        return this;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The state argument is not used. The controller is built with the context, the speed and
        // the target, then started through startSmoothScroll.
        startSmoothScroll(LinearSmoothController.created(recyclerView.getContext(), speed, position));
    }
}
