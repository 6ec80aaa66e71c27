/*
 * Base bottom-sheet dialog fragment: subclasses give a layout and set up its views. Defaults hooks
 * set the sheet colour, dragging, cancelling and keyboard mode. onCreateDialog builds everything
 * in order: inflate into mDialogView, set content, call initView, colour the sheet container, lock
 * dragging, set the cancel flags, then adjust the soft-input mode. Dragging is blocked by reading
 * the dialog's private behavior field through reflection and snapping any drag back to expanded.
 */
package com.valbero.support.base.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.design.R;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Description：Bottom Sheet Dialog Fragment的封装，方便使用及自由设置<br>
 * 开发人员可以重写属性及方法，对dialog内容区域进行自由控制<br>
 */
public abstract class AbsBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Root of the subclass layout, set in onCreateDialog before initView runs, so initView can
     * look up child views through it.
     */
    protected View mDialogView;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The superclass creates a BottomSheetDialog, which makes this cast hold.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Inflated with no parent, so the layout's root layout attributes are not applied here.
        mDialogView = View.inflate(getContext(), setLayout(), null);
        dialog.setContentView(mDialogView);
        initView(dialog);
        // 对显示区域进行设置
        View containerView = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (containerView != null) {
            containerView.setBackgroundColor(getResources().getColor(showAreaBackgroundColor()));
        }
        // Runs after setContentView, the point where the dialog's content is wrapped in the sheet.
        lockScroll(dialog);
        // 设置按返回键取消和点击外部取消状态
        dialog.setCanceledOnTouchOutside(allowCancel());
        // Both come from allowCancel(); by default neither back nor an outside tap closes the
        // dialog. The fragment's flag is set, since DialogFragment hands it on to the dialog.
        setCancelable(allowCancel());
        // 设置窗口抬起
        raiseDialog(dialog);
        return dialog;
    }

    /**
     * 不允许滑动时，对{@link BottomSheetBehavior} 的 STATE_DRAGGING 状态进行锁定不可操作<br>
     * 需要滑动的（如在里面嵌套RecyclerView、ScrollView等），可以重写{@link #allowScroll()}
     *
     * @param sheetDialog Bottom Dialog
     */
    private void lockScroll(BottomSheetDialog sheetDialog) {
        if (!allowScroll()) {
            try {
                // Reads the dialog's private behavior through reflection. If the field name is not
                // found, the exception is printed and dragging stays enabled.
                Field field = sheetDialog.getClass().getDeclaredField("mBehavior");
                field.setAccessible(true);
                final BottomSheetBehavior behavior = (BottomSheetBehavior) field.get(sheetDialog);
                // Replaces any callback already set on this behavior.
                behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    }

                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // As soon as a drag starts, the sheet is set back to expanded, so the user
                        // cannot pull it down.
                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    }
                });
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开启{@link #allowSoftInputRaise()}时，设置activity及dialog窗口的软键盘模式
     *
     * @param dialog BottomSheetDialog
     */
    private void raiseDialog(BottomSheetDialog dialog) {
        // Needs an attached activity; both the activity window and the dialog window get
        // ADJUST_NOTHING, so neither resizes nor pans when the keyboard appears.
        if (getActivity() != null && allowSoftInputRaise()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
        }
    }

    /**
     * 获得布局id，必须重写
     *
     * @return 布局id
     */
    @LayoutRes
    protected abstract int setLayout();

    /**
     * 初始化view及相关操作，必须重写
     *
     * @param dialog {@link BottomSheetDialog}
     */
    protected abstract void initView(BottomSheetDialog dialog);

    /**
     * Dialog显示区域的背景色，默认透明色
     *
     * @return Color res id
     */
    @ColorRes
    protected int showAreaBackgroundColor() {
        // A colour resource id, resolved in onCreateDialog through getResources.
        return android.R.color.transparent;
    }

    /**
     * dialog是否允许滑动，默认不允许
     *
     * @return allow scroll
     */
    protected boolean allowScroll() {
        // With false, lockScroll installs the drag lock; return true for scrolling content such as
        // lists.
        return false;
    }

    /**
     * dialog是否允许取消，默认不允许
     *
     * @return allow cancel
     */
    protected boolean allowCancel() {
        // Used for both the outside-tap and back-key cancel settings.
        return false;
    }


    /**
     * dialog是否上移占使输入法，默认不开启
     *
     * @return allow input
     */
    protected boolean allowSoftInputRaise() {
        // With true, raiseDialog changes the soft-input mode of both windows.
        return false;
    }

}
