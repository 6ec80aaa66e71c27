/*
 * Fragment version of the IContract base: toasts use the host activity as context, and
 * startIntentWithResult starts the target from the fragment with the request code of one stored
 * listener. onActivityResult forwards matching results to it. It has no duplicate-launch guard.
 */
package com.valbero.support.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.valbero.support.base.contract.IContract;

/**
 * Description：统一管理 {@link IContract} 的功能<br>
 * 目前实现的功能：<br>
 *  - {@link #onShowToast(CharSequence)}：根据context显示对应的Toast<br>
 *  - {@link #startIntentWithResult(Intent, IContract.OnActivityResultListener)}：进行页面跳转并封装了接收返回结果的接口<br>
 */
public abstract class ContractFragment extends Fragment implements IContract {

    // 持有对 OnActivityResultListener 的引用，提供给子Activity中的ActivityForResult调用
    private OnActivityResultListener activityResultListener;

    @NonNull
    @Override
    public IContract getIContract() {
        return this;
    }

    @Override
    public final Context getContractContext(){
        // Returns null while the fragment is not attached, so toasts need an attached fragment.
        return getActivity();
    }

    @Override
    public void onShowToast(CharSequence content) {
        Toast.makeText(getContractContext(), content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void startIntentWithResult(Intent intent, OnActivityResultListener listener) {
        this.activityResultListener = listener;
        if (listener != null) {
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult.
            startActivityForResult(intent, listener.setRequestCode());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The listener is kept after delivery; a null listener passed to startIntentWithResult
        // clears it.
        if (activityResultListener != null && requestCode == activityResultListener.setRequestCode()) {
            activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

}
