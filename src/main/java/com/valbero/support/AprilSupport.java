/*
 * Static entry points that take the Application and pass it to the init method of the activity
 * manager, the auto-create manager and the network connection watcher.
 */
package com.valbero.support;

import android.app.Application;

import com.valbero.support.custom.AutoCreateManager;
import com.valbero.support.lifecycle.ActivityManager;
import com.valbero.support.network.NetWorkConnectionWatcher;

public class AprilSupport {

    public static void initActivityManager(Application application) {
        ActivityManager.init(application);
    }

    public static void initAutoCreateManager(Application application) {
        AutoCreateManager.init(application);
    }

    public static void initNetWorkWatcher(Application application) {
        NetWorkConnectionWatcher.init(application);
    }
}
