/*
 * Receives WifiState values mapped from system wifi on/off state broadcasts.
 */
package com.valbero.support.wifi;

/**
 * wifi状态改变监听器
 * <p>需要调用{@link WifiConnector#setWifiStateChangedListener(OnWifiStateChangedListener)}</p>
 */

public interface OnWifiStateChangedListener {

    void onWifiStateChanged(@WifiState int state);
}
