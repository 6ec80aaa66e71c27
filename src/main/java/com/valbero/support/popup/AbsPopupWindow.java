/*
 * Base class for popups built from a layout: the constructor inflates the layout id that
 * setLayoutRes() returns, sets it as content sized to wrap it, lets touches outside dismiss the
 * popup, then passes the inflated view to initView().
 */
package com.valbero.support.popup;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹窗抽象类
 */
public abstract class AbsPopupWindow extends PopupWindow {
    protected View contentView;

    public AbsPopupWindow(Context context) {
        contentView = LayoutInflater.from(context).inflate(setLayoutRes(), null);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setOutsideTouchable(true);

        setBackgroundDrawable(ContextCompat.getDrawable(context, android.R.color.transparent));

        // Both abstract methods run during construction, before the subclass's own field
        // initializers.
        initView(contentView);
    }

    @LayoutRes
    protected abstract int setLayoutRes();

    protected abstract void initView(View contentView);
}
