/*
 * Base activity for the IContract operations: toasts shown through the activity itself, a
 * duplicate-launch guard, and result delivery to a listener. startIntentWithResult stores one
 * listener and starts the target with the listener's request code. Launches routed through the
 * three-argument startActivityForResult pass startActivitySelfCheck first. onActivityResult later
 * hands on only results whose code matches that listener. Only one listener is held, so each new
 * call replaces the previous one.
 */
package com.valbero.support.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.valbero.support.base.contract.IContract;

/**
 * Description：统一管理 {@link IContract} 的功能<br>
 * 目前实现的功能：<br>
 *  - {@link #onShowToast(CharSequence)}：根据context显示对应的Toast<br>
 *  - {@link #startActivityForResult(Intent, int, Bundle)}：activity跳转之间进行自检，500毫秒内不允许重复跳转同一个目标<br>
 *  - {@link #startIntentWithResult(Intent, IContract.OnActivityResultListener)}：进行页面跳转并封装了接收返回结果的接口<br>
 */
public abstract class ContractActivity extends AppCompatActivity implements IContract {

    // 持有对 OnActivityResultListener 的引用，提供给子Activity中的ActivityForResult调用
    private OnActivityResultListener activityResultListener;
    // 防误触
    private String mActivityJumpTag;
    /**
     * Uptime in milliseconds of the last launch checked for mActivityJumpTag; the pair is read and
     * rewritten together by the self-check.
     */
    private long mActivityJumpTime;

    @NonNull
    @Override
    public IContract getIContract() {
        return this;
    }

    @Override
    public final Context getContractContext(){
        // The activity itself is the context, so it is never null while the activity exists.
        return ContractActivity.this;
    }

    @Override
    public void onShowToast(CharSequence content) {
        Toast.makeText(getContractContext(), content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // A blocked launch is dropped silently: nothing starts and no result will come back for
        // this request code.
        if (startActivitySelfCheck(intent, requestCode, options)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * 重写该方法，可提供统一跳转防误触检测
     *
     * @return false为打断操作
     */
    protected boolean startActivitySelfCheck(Intent intent, int requestCode, @Nullable Bundle options) {
        // Starts as true, so an intent with neither a component nor an action always passes and
        // leaves the stored tag and time unchanged.
        boolean result = true;
        String tempTag;
        if (intent.getComponent() != null) {
            tempTag = intent.getComponent().getClassName();
            // Example: the same class was last recorded at 10,000 ms; at 10,400 the check is
            // 10,000 >= 9,900, so the launch is blocked; at 10,600 it is 10,000 >= 10,100, false,
            // so it passes.
            if (tempTag.equals(mActivityJumpTag) && mActivityJumpTime >= (SystemClock.uptimeMillis() - 500)) {
                result = false;
            }
            // Tag and time are rewritten even when blocked, so taps every 300 ms keep being
            // refused because each one restarts the window.
            mActivityJumpTag = tempTag;
            mActivityJumpTime = SystemClock.uptimeMillis();
        } else if (intent.getAction() != null) {
            // Implicit intents are keyed by action, in the same field used for class names.
            tempTag = intent.getAction();
            if (tempTag.equals(mActivityJumpTag) && mActivityJumpTime >= (SystemClock.uptimeMillis() - 500)) {
                result = false;
            }
            mActivityJumpTag = tempTag;
            mActivityJumpTime = SystemClock.uptimeMillis();
        }
        return result;
    }

    @Override
    public final void startIntentWithResult(Intent intent, OnActivityResultListener listener) {
        // Stored before the null check, so passing null clears the old listener and starts
        // nothing.
        this.activityResultListener = listener;
        if (listener != null) {
            startActivityForResult(intent, listener.setRequestCode());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes get only the superclass handling. The listener is kept after
        // delivery, so a later result with the same code reaches it again.
        if (activityResultListener != null && requestCode == activityResultListener.setRequestCode()) {
            activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

}
