/*
 * Sends error-level messages to the Android log, always under one fixed tag.
 */
package com.brivovio.jmframe.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {
    private static final String TAG = "jmframe";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
