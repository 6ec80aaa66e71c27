/*
 * Static helpers for text input: wiring the keyboard's search key to a click listener, switching a
 * field between masked and plain password display from a compound button, and showing, hiding or
 * querying the soft keyboard through InputMethodManager. The search handler calls hideSoftInput
 * before it forwards the event, so both paths share the same focus and keyboard handling.
 */
package com.valbero.support.helper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

public class InputActionHelper {

    /**
     * 软键盘搜索设置
     */
    public static void softInputSearch(final TextView searchView,
                                       final View.OnClickListener onClickListener) {
        // The search action makes the keyboard offer a search key, and single-line mode keeps
        // Enter from inserting a newline.
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setSingleLine(true);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keywords = textView.getText().toString().trim();
                    // Blank or whitespace-only input clears the field, keeps focus on it and
                    // returns true, so the event counts as handled and the listener is never
                    // called.
                    if (keywords.isEmpty()) {
                        textView.setText("");
                        textView.requestFocus();
                        return true;
                    }
                    hideSoftInput(textView);
                    // The listener receives the text view itself as the clicked view and can read
                    // the keywords from it.
                    onClickListener.onClick(textView);
                }
                // Returning false for other actions, and after a search, leaves the event to the
                // editor's default handling.
                return false;
            }
        });
    }

    public static void showAndHidePassword(@NonNull final TextView passwordView,
                                           @NonNull CompoundButton showView,
                                           @Nullable final CompoundButton.OnCheckedChangeListener listener) {
        showView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means show the text: HideReturnsTransformationMethod displays characters
                // plainly, while the unchecked branch restores dot masking.
                if (isChecked) {
                    passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                if (passwordView instanceof EditText) {
                    EditText editText = (EditText) passwordView;
                    // Puts the caret after the last character, since swapping the transformation
                    // method can move it.
                    editText.setSelection(passwordView.getText().length());
                }
                // The optional listener runs only after the new display mode has been applied.
                if (null != listener) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
    }

    /**
     * 打开软件盘
     */
    public static void showSoftInput(View view) {
        InputMethodManager inputManager =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != inputManager) {
            // Focus is requested first because the input method only shows for the view that
            // currently holds focus.
            view.requestFocus();
            inputManager.showSoftInput(view, 0);
        }
    }


    /**
     * 关闭软件盘
     */
    public static void hideSoftInput(View view) {
        InputMethodManager inputManager =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != inputManager) {
            view.clearFocus();
            // Hiding works through the window token, so any attached view in the window can be
            // passed; a view that is not attached has no token.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 判断输入框是否弹出软键盘
     */
    public static boolean isSoftInputShowing(View inputView) {
        InputMethodManager input =
                (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive with no arguments reports whether some view in the app is active with the input
        // method; inputView serves only to reach the service.
        return null != input && input.isActive();
    }
}
