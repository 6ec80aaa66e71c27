/*
 * Wraps WifiManager in a retained headless support Fragment, so a host activity can switch wifi,
 * build and register network configurations, connect, forget networks and receive wifi events
 * through three optional listeners. getInstance adds or reuses the single fragment under its
 * class-name tag. onCreate fills the intent filter and fetches the manager; onStart registers the
 * broadcast receiver and onStop unregisters it, so callbacks arrive only while the host is
 * started. The usual connect path is createConfiguration, then createNetworkId, then connectWifi
 * with the returned id, with progress reported through the connect-result listener. The receiver
 * also caches the connection info that getConnectingWifiInfo returns.
 */
package com.valbero.support.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * wifi控制
 * <p>使用方法</p>
 * <p>1, 通过Fragment创建，必须getInstance创建实例</p>
 * <p>2，相关监听器：{@link ~#setWifiStateChangedListener}，{@link ~#setWifiScanResultListener}，{@link ~#setWifiConnectResultListener}</p>
 * <p>3，其他方法为常用方法，如开启wifi，连接指定wifi，断开连接</p>
 */
public class WifiConnector extends Fragment {

    /**
     * Set in onCreate and cleared in onDestroy; every method that calls the system service needs
     * it, so they may only be used between those two callbacks.
     */
    private WifiManager manager;
    private IntentFilter filter = new IntentFilter();
    @Nullable
    private WifiInfo wifiInfo;
    /**
     * The listeners are plain fields kept across configuration changes by the retained fragment; a
     * null listener means its broadcast branch is skipped.
     */
    private OnWifiScanResultListener scanResultListener;
    private OnWifiStateChangedListener stateChangedListener;
    private OnWifiConnectResultListener connectResultListener;

    private BroadcastReceiver wifiReceiver;

    /**
     * Looking up by the simple class name before adding keeps one connector per FragmentManager;
     * executePendingTransactions performs the add immediately, so a second call right after finds
     * the fragment by tag instead of adding another.
     */
    public static WifiConnector getInstance(FragmentManager fm) {
        WifiConnector connector = (WifiConnector) fm.findFragmentByTag(WifiConnector.class.getSimpleName());
        if (connector == null) {
            connector = new WifiConnector();
            fm.beginTransaction().add(connector, WifiConnector.class.getSimpleName()).commit();
            fm.executePendingTransactions();
        }
        return connector;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retained so the same instance, its listeners and its manager survive activity
        // recreation; onCreate is not run again then, so the filter is not filled twice.
        setRetainInstance(true);

        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // Taken from the application context so the manager is not tied to one activity that this
        // retained fragment outlives; getActivity must be non-null here, otherwise requireNonNull
        // throws.
        manager = (WifiManager) Objects.requireNonNull(getActivity()).getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        wifiReceiver = getWifiReceiver();
    }

    /**
     * @param open 是否打开wifi
     */
    public void openWifi(boolean open) {
        manager.setWifiEnabled(open);
    }

    /**
     * 断开网络连接
     */
    public void disconnect() {
        manager.disconnect();
    }

    /**
     * 删除网络id
     *
     * @param networkId 已经创建的网络id
     * @return true为删除成功
     */
    public boolean forgetOneNetwork(int networkId) {
        return manager.removeNetwork(networkId);
    }

    /**
     * 连接网络
     *
     * @param networkId 已经创建的网络id
     */
    public void connectWifi(int networkId) {
        // The true argument asks the system to disable other configured networks so that this id
        // is the one tried; the outcome is not returned here but arrives through the
        // connect-result listener.
        manager.enableNetwork(networkId, true);
    }


    /**
     * 开始扫描wifi
     */
    @Deprecated
    public void scan() {
        manager.startScan();
    }

    /**
     * 获取wifi管理者
     */
    public WifiManager getManager() {
        return manager;
    }

    /**
     * 获取wifi信息
     */
    @Nullable
    public WifiInfo getConnectingWifiInfo() {
        return wifiInfo;
    }

    /**
     * 获取已经保存的wifi
     */
    @NonNull
    public List<WifiConfiguration> getWifiConfigurationList() {
        // The system gives null while wifi is off.
        List<WifiConfiguration> list = manager.getConfiguredNetworks();
        return list == null ? Collections.<WifiConfiguration>emptyList() : list;
    }

    /**
     * 创建指定wifi配置信息
     */
    public WifiConfiguration createConfiguration(AccessPoint ap) {
        WifiConfiguration config = new WifiConfiguration();
        // The SSID and passphrases are wrapped in double quotes because WifiConfiguration reads
        // quoted values as text rather than hex.
        config.SSID = "\"" + ap.getSsid() + "\"";

        String encryptionType = ap.getEncryptionType();
        String password = ap.getPassword();
        // The encryption type is matched as a case-sensitive substring, with wep checked before
        // wpa; a type containing neither yields an open network with no key management.
        if (encryptionType.contains("wep")) {
            int length = password.length();
            // A WEP password of 10, 26 or 58 characters, all hex digits, is stored bare as a hex
            // key, e.g. 1A2B3C4D5E; any other, such as abc12, is quoted and becomes the text key
            // "abc12".
            if ((length == 10 || length == 26 || length == 58) &&
                    password.matches("[0-9A-Fa-f]*")) {
                config.wepKeys[0] = password;
            } else {
                config.wepKeys[0] = "\"" + password + "\"";
            }

            // Both shared and open authentication are allowed, and key slot 0 is used for
            // transmission to match wepKeys[0].
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        } else if (encryptionType.contains("wpa")) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }

        return config;
    }

    /**
     * 创建网络id
     *
     * @param configuration {@link ~#createConfiguration(AccessPoint)}创建的config
     * @return 返回整型id，或者-1表示失败，id可连接网络，或者删除网络
     */
    public int createNetworkId(WifiConfiguration configuration) {
        return manager.addNetwork(configuration);
    }

    /**
     * 设置扫描结果监听器
     * <p>内容使用
     * <pre>
     * wifiConnector.setWifiScanResultListener(new OnWifiScanResultListener() {
     *          public void onWifiScanResult(boolean resultsUpdated, @NonNull List<ScanResult> scanResults) {
     *
     *          }
     *      });
     * }</pre>
     *
     * @param scanResultListener {@link ~#wifiReceiver}
     */
    public void setWifiScanResultListener(OnWifiScanResultListener scanResultListener) {
        this.scanResultListener = scanResultListener;
    }

    /**
     * 设置wifi状态改变监听器
     * <p>内容使用
     * <pre>
     * wifiConnector.setWifiStateChangedListener(new OnWifiStateChangedListener() {
     *          public void onWifiStateChanged(@WifiState int state) {
     *
     *          }
     *      });
     * }</pre>
     *
     * @param stateChangedListener {@link ~#wifiReceiver}
     */
    public void setWifiStateChangedListener(OnWifiStateChangedListener stateChangedListener) {
        this.stateChangedListener = stateChangedListener;
    }

    /**
     * 设置wifi连接结果监听器
     * <p>内容使用
     * <pre>
     * wifiConnector.setWifiConnectResultListener(new OnWifiConnectResultListener() {
     *          public void onConnectResult(NetworkInfo.DetailedState state) {
     *
     *          }
     *      });
     * }</pre>
     *
     * @param connectResultListener {@link ~#wifiReceiver}
     */
    public void setWifiConnectResultListener(OnWifiConnectResultListener connectResultListener) {
        this.connectResultListener = connectResultListener;
    }

    /**
     * WIFI_STATE_CHANGED_ACTION is a sticky broadcast, so registering here delivers the current
     * wifi state at once; events sent while stopped are not received.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            getActivity().registerReceiver(wifiReceiver, filter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() != null) {
            // Unregisters the same receiver registered in onStart; the two calls must stay paired,
            // since unregistering a receiver that is not registered throws
            // IllegalArgumentException.
            getActivity().unregisterReceiver(wifiReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so the retained fragment drops its system references; no method that uses
        // manager may run afterwards.
        wifiReceiver = null;
        filter = null;
        manager = null;
        wifiInfo = null;
    }

    /**
     * Creates the receiver once and reuses it; onReceive runs on the main thread because
     * registerReceiver is called without a handler, so listeners may touch views directly.
     */
    private BroadcastReceiver getWifiReceiver() {
        if (wifiReceiver == null) {
            wifiReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                        // 连接过程中的认证错误，暂不处理
                        int supl_error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0);
                        if (WifiManager.ERROR_AUTHENTICATING == supl_error) {
                        }
                    } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction()) &&
                            connectResultListener != null) {
                        // Each network-state broadcast carries a NetworkInfo whose detailed state,
                        // such as CONNECTING, AUTHENTICATING or CONNECTED, is passed on, so the
                        // listener sees every step and not only the final result.
                        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                        if (info != null) {
                            connectResultListener.onConnectResult(info.getDetailedState());
                        }
                    } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction()) &&
                            scanResultListener != null) {
                        boolean resultsUpdated = false;
                        // EXTRA_RESULTS_UPDATED exists from API 23; on older versions the flag
                        // stays false even when the list is new.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            resultsUpdated = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false);
                        }
                        List<ScanResult> resultList = manager.getScanResults();
                        // getScanResults may give null; an empty list keeps the listener's
                        // non-null contract.
                        if (resultList == null) {
                            resultList = Collections.emptyList();
                        }

                        scanResultListener.onWifiScanResult(resultsUpdated, resultList);
                    } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction()) &&
                            stateChangedListener != null) {
                        // When the extra is missing it reads as WIFI_STATE_UNKNOWN, which, like
                        // any value not listed, passes through the switch without a callback.
                        switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
                            case WifiManager.WIFI_STATE_DISABLING:
                                stateChangedListener.onWifiStateChanged(WifiState.Disabling);
                                break;
                            case WifiManager.WIFI_STATE_DISABLED:
                                wifiInfo = null;
                                stateChangedListener.onWifiStateChanged(WifiState.Disabled);
                                break;
                            case WifiManager.WIFI_STATE_ENABLING:
                                stateChangedListener.onWifiStateChanged(WifiState.Enabling);
                                break;
                            case WifiManager.WIFI_STATE_ENABLED:
                                // The cached info is only replaced here and cleared on disabled,
                                // so it reflects the moment wifi was last enabled.
                                wifiInfo = manager.getConnectionInfo();
                                stateChangedListener.onWifiStateChanged(WifiState.Enabled);
                                break;
                        }
                    }
                }
            };
        }
        return wifiReceiver;
    }
}
