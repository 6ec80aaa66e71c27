/*
 * Callback with one no-argument method, run when a progress dialog is cancelled.
 */
package com.brivovio.jmframe.view.customdialog;

/**
 * Dialog取消回调接口
 */
public interface ProgressCancelListener {
    void onCancelProgress();
}
