/*
 * Receives the current scan list, never null, on each scan-results broadcast; the flag stays false
 * before Android M.
 */
package com.valbero.support.wifi;

import android.net.wifi.ScanResult;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * 扫描结果监听器
 * <p>需要调用{@link WifiConnector#setWifiScanResultListener(OnWifiScanResultListener)}</p>
 */

public interface OnWifiScanResultListener {

    void onWifiScanResult(boolean resultsUpdated, @NonNull List<ScanResult> scanResults);
}
