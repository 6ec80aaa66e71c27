/*
 * Looks up child views of one content view by id and caches each result in a sparse array, so
 * repeated calls for the same id skip findViewById. Every other method goes through find and then
 * attaches a listener, reads text, hint or checked state, or sets text and color. Each returns the
 * view cast to whatever type the caller assigns it to.
 */
package com.valbero.support.helper;

import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.TextView;

public final class FindViewHelper {

    /**
     * Cache keyed by view id; an id with no matching view is stored as null, which reads back as
     * absent, so the next find repeats findViewById.
     */
    private SparseArrayCompat<View> viewArray;
    private View contentView;

    public FindViewHelper(View contentView) {
        this.contentView = contentView;
        viewArray = new SparseArrayCompat<>();
    }


    /**
     * The cast is unchecked: if T does not match the real view, the ClassCastException appears at
     * the caller's assignment, not inside this method.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T find(@IdRes int id) {
        View view = viewArray.get(id);
        if (view == null) {
            view = contentView.findViewById(id);
            viewArray.put(id, view);
        }
        return (T) view;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T find(@IdRes int id, View.OnClickListener onClickListener) {
        View view = find(id);
        view.setOnClickListener(onClickListener);
        return (T) view;
    }

    @SuppressWarnings("unchecked")
    protected <T extends TextView> T textChange(@IdRes int id, TextWatcher textWatcher) {
        TextView view = find(id);
        view.addTextChangedListener(textWatcher);
        return (T) view;
    }

    @SuppressWarnings("unchecked")
    protected <T extends CompoundButton> T checkedChange(@IdRes int id,
                                                         CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton button = find(id);
        button.setOnCheckedChangeListener(listener);
        return (T) button;
    }

    protected String getText(@IdRes int id) {
        TextView view = find(id);
        // Leading and trailing whitespace is dropped, so a field holding "  ab " returns "ab" and
        // a blank field returns "".
        return view.getText().toString().trim();
    }

    protected CharSequence getHint(@IdRes int id) {
        TextView view = find(id);
        return view.getHint();
    }

    protected boolean isChecked(@IdRes int id) {
        // The view found must implement Checkable, for example a CheckBox, or the assignment
        // throws ClassCastException.
        Checkable checkable = find(id);
        return checkable.isChecked();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T text(@IdRes int id, CharSequence text) {
        TextView view = find(id);
        view.setText(text);
        return (T) view;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T textColor(@IdRes int id, @ColorRes int color) {
        TextView view = find(id);
        // The color argument is a resource id, resolved to an actual color value through the
        // view's own context before it is applied.
        view.setTextColor(ContextCompat.getColor(view.getContext(), color));
        return (T) view;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T textAndColor(@IdRes int id, CharSequence text, @ColorRes int color) {
        TextView view = find(id);
        view.setText(text);
        view.setTextColor(ContextCompat.getColor(view.getContext(), color));
        return (T) view;
    }

}
