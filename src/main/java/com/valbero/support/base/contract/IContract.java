package com.valbero.support.base.contract;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * Description：应用内之间一些常用操作的封装接口，定义一些通用的页面之间跳转的操作方法.<br>
 */
public interface IContract {

    /**
     * 提供对自身的引用
     *
     * @return 返回自身引用
     */
    @NonNull
    IContract getIContract();

    /**
     * 获得上下文
     *
     * @return context
     */
    Context getContractContext();

    // ------------------------------- UI操作 -------------------------------

    /**
     * 对Activity中的Toast显示方法封装
     *
     * @param content 提示的内容
     */
    void onShowToast(CharSequence content);

    // ------------------------------- Activity跳转 -------------------------------

    /**
     * 子类通过实现该接口来实现对Activity跳转之间的数据的获取
     */
    interface OnActivityResultListener {
        /**
         * Called only for results whose request code equals setRequestCode().
         */
        void onActivityResult(int requestCode, int resultCode, Intent intent);

        /**
         * Read as a getter, not a setter: it supplies the request code for the launch and again
         * for matching the result, so it must return the same value each time.
         */
        int setRequestCode();
    }

    /**
     * 封装 startActivityForResult
     *
     * @param intent   需要跳转的Intent
     * @param listener 跳转返回结果才数据接收的Listener，为空时不进行跳转
     */
    void startIntentWithResult(Intent intent, OnActivityResultListener listener);

}
