/*
 * Int constants that WifiConnector maps the system's wifi enabling and disabling states onto for
 * listeners.
 */
package com.valbero.support.wifi;

import android.support.annotation.IntDef;

@IntDef({WifiState.Disabling, WifiState.Disabled, WifiState.Enabling, WifiState.Enabled})
public @interface WifiState {

    int Disabling = 0;
    int Disabled = 1;
    int Enabling = 2;
    int Enabled = 3;
}
