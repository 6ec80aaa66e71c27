/*
 * Makes an activity's status bar translucent.
 */
package com.ry.ticketcheck;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 状态栏工具类
 */
public class StatusBarUtil {

    /**
     * Makes the status bar translucent, so the page is drawn under it.
     */
    public static void setTranslucent(Activity activity) {
        // addFlags sets this flag alongside the window's other flags, leaving them unchanged.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
