/*
 * Deprecated lifecycle hook that builds activity content as each activity is created. init
 * registers one static instance with the application; release unregisters it and clears it. For
 * activities that implement the page interfaces, onActivityCreated inflates the layout, sets it as
 * content and calls the page's setup methods in a fixed order; the title variant first adds an
 * ATitleView whose left action acts as back. On resume, every activity's decor view requests
 * focus.
 */
package com.valbero.support.custom;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valbero.support.widget.ATitleView;

/**
 * @deprecated 该功能已过期
 */
@Deprecated
public final class AutoCreateManager implements Application.ActivityLifecycleCallbacks {


    private static AutoCreateManager manager;

    public static void init(Application application) {
        // Replaces the static reference each time it is called.
        manager = new AutoCreateManager(application);
    }

    public static AutoCreateManager getManager() {
        return manager;
    }

    /**
     * Safe to call when init was never called; the reference ends up null.
     */
    public static void release() {
        if (manager != null) {
            manager.destroy();
        }
        manager = null;
    }

    private Application application;

    private AutoCreateManager(Application application) {
        this.application = application;
        // Registration happens here, so callbacks begin as soon as init runs.
        application.registerActivityLifecycleCallbacks(this);
    }

    public void destroy() {
        application.unregisterActivityLifecycleCallbacks(this);
    }


    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        // Every activity is locked to portrait, including those that opt out below, because this
        // runs before the check.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Only activities implementing ICustom can opt out; an activity that implements the page
        // interfaces but not ICustom is still built.
        if ((activity instanceof ICustom) && !((ICustom) activity).custom_UseAutoCreate()) {
            return;
        }
        // The title variant extends ICreatePage, so it must be tested first or the title branch
        // would never run.
        if (activity instanceof ICustom.ICreatePageWithTitleView) {
            ICustom.ICreatePageWithTitleView createPageWithTitleView = (ICustom.ICreatePageWithTitleView) activity;
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setFocusable(true);
            linearLayout.setFocusableInTouchMode(true);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            //title
            ATitleView aTitleView = new ATitleView(activity);
            linearLayout.addView(aTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            aTitleView.createDefaultTitleView().setLeftAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
            // The container becomes content first; the title callback runs before the content
            // layout is inflated and added.
            activity.setContentView(linearLayout);
            createPageWithTitleView.custom_OnTitleViewCreated(aTitleView, savedInstanceState);
            //content
            int layoutId = createPageWithTitleView.custom_SetLayoutRes(savedInstanceState);
            // Inflated against the container for correct layout params, then added by hand below.
            View contentView = LayoutInflater.from(activity).inflate(layoutId, linearLayout, false);
            linearLayout.addView(contentView);
            // Called by hand because adding the content view after setContentView does not report
            // a content change.
            activity.onContentChanged();

            createPageWithTitleView.custom_InitView(contentView, savedInstanceState);
        } else if (activity instanceof ICustom.ICreatePage) {
            ICustom.ICreatePage createPage = (ICustom.ICreatePage) activity;
            int layoutId = createPage.custom_SetLayoutRes(savedInstanceState);
            // Inflated with no parent, so the layout's root layout attributes are dropped.
            View contentView = LayoutInflater.from(activity).inflate(layoutId, null);
            activity.setContentView(contentView);
            createPage.custom_InitView(contentView, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Applies to every activity in the application, not only auto-built pages.
        activity.getWindow().getDecorView().requestFocus();
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
