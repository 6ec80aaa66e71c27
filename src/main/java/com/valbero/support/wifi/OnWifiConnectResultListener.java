/*
 * Receives each connection-state step WifiConnector reads from network-state broadcasts while
 * started.
 */
package com.valbero.support.wifi;

import android.net.NetworkInfo;

/**
 * 连接结果监听器
 * <p>需要调用{@link WifiConnector#setWifiConnectResultListener(OnWifiConnectResultListener)}</p>
 */
public interface OnWifiConnectResultListener {

    void onConnectResult(NetworkInfo.DetailedState state);
}
