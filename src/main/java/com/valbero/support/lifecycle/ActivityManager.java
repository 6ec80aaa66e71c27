/*
 * Tracks an application's live activities through lifecycle callbacks, keeping them in a static
 * list ordered by creation, and offers static calls to finish some or all of them or to exit. init
 * must run before any other static method, since the list and the instance are only made there and
 * are null after release. The list is filled only by onActivityCreated and emptied only by
 * onActivityDestroyed, so activities created before init are not in it.
 */
package com.valbero.support.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static ActivityManager manager;
    private static List<Activity> activityList;

    public static void init(Application application) {
        activityList = new ArrayList<>();
        manager = new ActivityManager(application);
    }

    public static ActivityManager getManager() {
        return manager;
    }

    public static void release() {
        activityList.clear();
        activityList = null;
        if (manager != null) {
            manager.destroy();
        }
        manager = null;
    }

    private Application application;

    private ActivityManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public void destroy() {
        application.unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    @Deprecated
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityList.add(activity);
    }

    @Override
    @Deprecated
    public void onActivityStarted(Activity activity) {
    }

    @Override
    @Deprecated
    public void onActivityResumed(Activity activity) {
    }

    @Override
    @Deprecated
    public void onActivityPaused(Activity activity) {
    }

    @Override
    @Deprecated
    public void onActivityStopped(Activity activity) {
    }

    @Override
    @Deprecated
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    @Deprecated
    public void onActivityDestroyed(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Compares by reference, so only this exact instance survives.
     */
    public static void finishOther(Activity myself) {
        for (Activity activity : activityList) {
            if (activity != null && activity != myself) {
                activity.finish();
            }
        }
    }

    public static void finishOtherWithoutThis(Class<? extends Activity> activityClass) {
        for (Activity activity : activityList) {
            if (activity != null) {
                // Matches by simple name, so same-named classes in different packages are kept
                // too.
                if (!activity.getClass().getSimpleName().equals(activityClass.getSimpleName())) {
                    activity.finish();
                }
            }
        }
    }

    public static void finishAll() {
        for (Activity activity : activityList) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public static void finishAllAndStart(Intent intent, Class<? extends Activity> activityClass) {
        for (int i = 0; i < activityList.size(); i++) {
            Activity activity = activityList.get(i);
            // The last entry is the most recently created activity, and it starts the new one
            // before finishing itself. With [A, B, C], A and B are finished, then C starts
            // activityClass and finishes. With an empty list nothing is started.
            if (i == activityList.size() - 1) {
                intent.setClass(activity, activityClass);
                activity.startActivity(intent);
            }
            activity.finish();
        }
    }

    public static Activity getCurrentActiveActivity() {
        // Returns the most recently created activity still alive, which need not be the one in
        // front; it throws IndexOutOfBoundsException when the list is empty.
        return activityList.get(activityList.size() - 1);
    }

    public static void exit() {
        finishAll();
        // Also unregisters the callbacks, so later destroy events from the finished activities do
        // not reach the now null list.
        release();
        System.exit(0);
    }

}
