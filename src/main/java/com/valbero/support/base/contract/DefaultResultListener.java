/*
 * Holds the request code given to the constructor and returns it from setRequestCode; subclasses
 * supply only onActivityResult.
 */
package com.valbero.support.base.contract;

/**
 * Description：<br>{@link IContract.OnActivityResultListener} 的默认实现<br>
 */
public abstract class DefaultResultListener implements IContract.OnActivityResultListener {

    private int requestCode;

    public DefaultResultListener(int code) {
        requestCode = code;
    }

    @Override
    public int setRequestCode() {
        return requestCode;
    }
}
