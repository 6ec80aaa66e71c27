package com.valbero.support.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * Description：自定义对话框的抽象类，方便实现自定义宽高等对话框需求<br>
 */
public abstract class AbsDialog extends DialogFragment {

    protected Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for onCreateDialog, which runs after attach.
        mActivity = activity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are ignored.
        View rootView = LayoutInflater.from(getActivity()).inflate(setLayoutId(), null);
        Dialog baseDialog = super.onCreateDialog(savedInstanceState);
        // initView runs before the content is set. The no-title feature must be requested before
        // setContentView, so that order must stay.
        initView(baseDialog, rootView);
        baseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        baseDialog.setContentView(rootView);
        Window window = baseDialog.getWindow();
        if (null != window) {
            // A transparent decor lets the layout's own background shape show.
            window.getDecorView().setBackground(ContextCompat.getDrawable(mActivity, android.R.color.transparent));
        }
        // Always non-cancelable; subclasses must dismiss it themselves. The fragment's flag is
        // set, since DialogFragment hands it on to the dialog.
        baseDialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return baseDialog;
    }

    /**
     * 初始化view设置, 必须重写
     *
     * @param dialog   dialog自身
     * @param baseView 最外部view
     */
    protected abstract void initView(Dialog dialog, View baseView);

    /**
     * 需要初始化的view res, 必须重写
     *
     * @return res id
     */
    @LayoutRes
    protected abstract int setLayoutId();

}
