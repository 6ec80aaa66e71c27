/*
 * Builds a screen's root view from the WithATitle and WithLayoutRes annotations on a class. When a
 * title annotation is present, inject makes a vertical focusable column holding an ATitleView
 * whose left action presses back, fills it from the annotation and hands it to the listener; it
 * then inflates the annotated content layout below it. The result is the title column, the bare
 * content view, or null.
 */
package com.valbero.support.withinject;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valbero.support.widget.ATitleView;

public class WithCreator {
    @Nullable
    private Class<?> clazz;

    public WithCreator(Class<?> clazz) {
        if (clazz.getAnnotations() != null) {
            this.clazz = clazz;
        }
    }

    @CheckResult
    @Nullable
    public View inject(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @NonNull WithTitleListener listener) {
        // clazz becomes null only after destroy, since getAnnotations returns an array even for an
        // unannotated class; inject then builds nothing.
        if (clazz == null) {
            return null;
        } else {
            LinearLayout layout = null;
            WithATitle title = clazz.getAnnotation(WithATitle.class);
            if (title != null) {
                layout = new LinearLayout(inflater.getContext());
                layout.setFocusable(true);
                layout.setFocusableInTouchMode(true);
                layout.setOrientation(LinearLayout.VERTICAL);
                ATitleView titleView = new ATitleView(inflater.getContext());
                layout.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The back action works only when the view's context is an Activity; for other
                // contexts the click does nothing.
                titleView.createDefaultTitleView().setLeftAction(new View.OnClickListener() {
                    public void onClick(View v) {
                        Context context = v.getContext();
                        if (context instanceof Activity) {
                            ((Activity) context).onBackPressed();
                        }
                    }
                });
                this.initTitle(title, titleView);
                // The listener runs after initTitle, so it can override values taken from the
                // annotation.
                listener.onTitleCreated(titleView);
            }

            WithLayoutRes contentLayout = clazz.getAnnotation(WithLayoutRes.class);
            if (contentLayout == null) {
                // Without a content annotation the result is the title column alone, or null when
                // there is no title either.
                return layout;
            } else {
                int contentLayoutRes = contentLayout.content();
                // A negative layout id yields null even when a title column was built.
                if (contentLayoutRes < 0) {
                    return null;
                }

                View v;
                // Inflating with attachToRoot false lets the parent supply layout params without
                // adding the view; a given container takes precedence over the title column.
                if (container != null) {
                    v = inflater.inflate(contentLayoutRes, container, false);
                } else {
                    v = inflater.inflate(contentLayoutRes, layout, false);
                }

                // 没有标题时直接返回内容布局
                if (layout == null) {
                    return v;
                }

                layout.addView(v);
            }
            return layout;
        }
    }

    private void initTitle(@NonNull WithATitle title, @NonNull ATitleView titleView) {
        titleView.setTitleText(title.title());
        titleView.setLeftText(title.leftText());
        titleView.setRightText(title.rightText());
        titleView.setLeftIcon(title.leftIcon());
        titleView.setRightIcon(title.rightIcon());
        if (title.fitSystemStatusHeight()) {
            titleView.fitSystemStatusHeight();
        }

        titleView.setBottomElevation(title.elevationDp());
        titleView.showLeftOption(title.showLeft());
        titleView.showRightOption(title.showRight());
    }

    public void destroy() {
        clazz = null;
    }
}
