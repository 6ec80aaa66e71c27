/*
 * Installs itself as the view factory of an AppCompatActivity's inflater, so registered delegates
 * can act around each view that inflater creates. Each inflated view passes through every
 * delegate's before hook, then AppCompat's own view creation. If a view comes back, it then passes
 * through every delegate's after hook.
 */
package com.valbero.support.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class Factory2DelegateManager implements LayoutInflater.Factory2 {

    public static Factory2DelegateManager create(AppCompatActivity activity) {
        return new Factory2DelegateManager(activity);
    }

    private AppCompatActivity activity;
    private List<IDelegate> delegateList;

    private Factory2DelegateManager(AppCompatActivity activity) {
        this.activity = activity;
        delegateList = new ArrayList<>();
        // LayoutInflater accepts only one factory, so create must run before anything else,
        // AppCompat included, sets one on this inflater.
        LayoutInflaterCompat.setFactory2(LayoutInflater.from(activity), this);
    }

    public Factory2DelegateManager addDelegate(@NonNull IDelegate delegate) {
        delegateList.add(delegate);
        return this;
    }

    @Override
    @Deprecated
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {

        for (IDelegate delegate : delegateList) {
            if (delegate != null) {
                delegate.beforeCreateView(parent, name, context, attrs);
            }
        }

        View view = activity.getDelegate().createView(parent, name, context, attrs);

        // AppCompat returns null for tags it does not handle; then no after hook runs and the
        // inflater creates the view itself.
        if (view != null) {
            for (IDelegate delegate : delegateList) {
                if (delegate != null) {
                    delegate.afterCreateView(view, parent, name, context, attrs);
                }
            }
        }

        return view;
    }

    @Override
    @Deprecated
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Returning null sends the inflater to its default creation; the inflater uses the
        // four-argument version above while a Factory2 is set.
        return null;
    }

    public interface IDelegate {

        void beforeCreateView(@Nullable View parent, String name, Context context, AttributeSet attrs);

        void afterCreateView(@NonNull View view, @Nullable View parent, String name, Context context, AttributeSet attrs);

    }

}
