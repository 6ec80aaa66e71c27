/*
 * A smooth scroller whose time per pixel is a speed divided by screen density. The static factory
 * stores that speed and sets the target position.
 */
package com.valbero.support.banner;

import android.content.Context;
import android.support.annotation.FloatRange;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

public class LinearSmoothController extends LinearSmoothScroller {

    public static final float DefaultSpeed = 25F;
    /**
     * Static, so each created call overwrites the speed that every controller uses.
     */
    private static float speed;

    public static LinearSmoothController created(Context context, @FloatRange(from = 25, to = 350) float speed, int targetPosition) {
        LinearSmoothController.speed = speed;
        LinearSmoothController controller = new LinearSmoothController(context);
        controller.setTargetPosition(targetPosition);
        return controller;
    }

    private LinearSmoothController(Context context) {
        super(context);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per pixel: speed 25 at 480 dpi gives about 0.052, and larger speeds scroll
        // more slowly.
        return speed / displayMetrics.densityDpi;
    }

}
