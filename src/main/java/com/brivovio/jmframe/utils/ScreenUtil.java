/*
 * Keeps one shared holder for the display metrics, filled from a context's resources when init is
 * called.
 */
package com.brivovio.jmframe.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕信息，application中初始化
 */
public class ScreenUtil {
    private static ScreenUtil instance = new ScreenUtil();

    /**
     * Null until init runs.
     */
    private DisplayMetrics displayMetrics;

    private ScreenUtil() {
    }

    public static ScreenUtil defaultCenter() {
        return instance;
    }

    public void init(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }
}
