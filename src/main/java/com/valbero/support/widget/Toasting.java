/*
 * Holds one lazily created instance bound to the application context. init always replaces it and
 * release drops it, so the next getInstance builds a new one.
 */
package com.valbero.support.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast封装
 * @deprecated 直接Toast.makeText
 */
@Deprecated
public class Toasting {
    private static Toasting instance;

    private Context context;
    private Toast toast;

    private CharSequence message;

    private Toasting(Context context) {
        // Keeps the application context so no Activity is retained.
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        instance = new Toasting(context);
    }

    public static Toasting getInstance(Context context) {
        if (instance == null) {
            init(context);
        }
        return instance;
    }

    public static void release() {
        instance = null;
    }
}
