/*
 * Holds the name, encryption type and password of one Wi-Fi network; set once in the constructor
 * and only read afterwards.
 */
package com.valbero.support.wifi;

/**
 * The network to join, for {@link WifiConnector#createConfiguration(AccessPoint)}.
 */
public class AccessPoint {
    private String ssid;
    /**
     * A free-form string; nothing here checks its value.
     */
    private String encryptionType;
    private String password;

    public AccessPoint(String ssid, String encryptionType, String password) {
        this.ssid = ssid;
        this.encryptionType = encryptionType;
        this.password = password;
    }

    public String getSsid() {
        return ssid;
    }

    public String getEncryptionType() {
        return encryptionType;
    }

    public String getPassword() {
        return password;
    }
}
