/*
 * Reads and writes string settings in one private preferences file; every helper that
 * defaultCenter makes opens that same file through the application context, so a value saved
 * through one is read by all.
 */
package com.brivovio.jmframe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的偏好设置，所有页面共用一个文件
 */
public class PreHelper {
    private static final String FILE_NAME = "jmframe_pre";

    private SharedPreferences preferences;

    private PreHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static PreHelper defaultCenter(Context context) {
        return new PreHelper(context);
    }

    /**
     * Returns "" when nothing is saved under the key.
     */
    public String getStringData(String key) {
        return preferences.getString(key, "");
    }

    public void setData(String key, String value) {
        // apply updates memory at once and writes the file in the background; a null value removes
        // the key.
        preferences.edit().putString(key, value).apply();
    }
}
