/*
 * Keeps one application-wide broadcast receiver for connectivity changes; init registers it on the
 * application, and each broadcast rechecks the active network rather than reading the intent.
 */
package com.valbero.support.network;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Watches the device's connectivity for the whole application and tells the user with a short
 * toast when the connection is lost.
 */
public final class NetWorkConnectionWatcher extends BroadcastReceiver {

    private static NetWorkConnectionWatcher watcher;

    /**
     * Replaces any earlier watcher, which stops listening.
     */
    public static void init(Application application) {
        if (watcher != null) {
            // Unregistered from the application it was registered on, which may differ from the
            // new one.
            watcher.application.unregisterReceiver(watcher);
        }
        watcher = new NetWorkConnectionWatcher(application);
    }

    private Application application;

    private NetWorkConnectionWatcher(Application application) {
        this.application = application;
        application.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Uses the stored application, not the receiving context, for both the service lookup and
        // the toast.
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No connectivity manager, no active network, or one that is not connected all count as
        // lost; a connected network shows nothing.
        if (info == null || !info.isConnected()) {
            Toast.makeText(application, "网络连接已断开", Toast.LENGTH_SHORT).show();
        }
    }
}
