/*
 * Base RxJava observer for responses wrapped in BaseBean. onSubscribe keeps the Disposable and
 * asks the ProgressDialogHandler to show a dialog, and onNext routes the bean by its code and
 * hands the data to subclass hooks. onError and onComplete dismiss the dialog and finish any
 * RefreshUtil refresh. Because the observer is also the dialog's cancel listener, cancelling the
 * dialog disposes the request.
 */
package com.ry.ticketcheck.http;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.brivovio.jrecyccler.rvlist.RefreshUtil;
import com.ry.ticketcheck.http.entity.BaseBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * rx 观察者的自定义实现
 */
public abstract class AbsObserver<T> implements Observer<BaseBean<T>>, DialogInterface.OnCancelListener {

	private Disposable disposable;
	private Context mContext;
	private ProgressDialogHandler mHandler;
	private RefreshUtil mRefreshUtil;
	/**
	 * Defaults to true, so the constructor taking a RefreshUtil always shows the loading dialog.
	 */
	private boolean showLoading = true;

	public AbsObserver(Context context, RefreshUtil refreshUtil) {
		this.mContext = context;
		this.mRefreshUtil = refreshUtil;
		this.mHandler = new ProgressDialogHandler(context, this);
	}


	public AbsObserver(Context context, boolean showLoading) {
		this.mContext = context;
		this.showLoading = showLoading;
		this.mHandler = new ProgressDialogHandler(context, this);
	}

	protected boolean showLoading() {
		return true;
	}

	protected boolean showCancelToast() {
		return true;
	}


	/**
	 * 统一处理 Response Body 是BaseBean ，
	 * 如果需要直接处理返回的 Response ，则重写该方法并注释 super 方法
	 */
	protected boolean onBaseBean(@NonNull BaseBean baseBean) {
		// Code 0 goes to onBaseBeanSuccess and any other code to onBaseBeanCodeOther; with the
		// default hooks only code 0 returns true, which is what lets onNext unpack the data.
		switch (baseBean.getCode()) {
			case 0:
				return onBaseBeanSuccess(baseBean);
			default:
				return onBaseBeanCodeOther(baseBean);
		}
	}

	/**
	 * 目标DataBean 为null 时的处理
	 */
	protected void onTargetNull() {

	}

	/**
	 * 目标DataBean 非 null时的处理
	 */
	protected abstract void onTargetBean(@NonNull T targetBean);

	protected boolean onBaseBeanSuccess(@NonNull BaseBean baseBean) {
		return true;
	}

	protected boolean onBaseBeanCode300(@NonNull BaseBean baseBean) {
		return false;
	}

	protected boolean onBaseBeanCodeOther(@NonNull BaseBean baseBean) {
		return false;
	}


	@Override
	public void onSubscribe(Disposable d) {
		disposable = d;
		if (mHandler != null && showLoading) {
			// 1: show the progress dialog
			mHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onNext(BaseBean<T> tBaseBean) {
		// Data is read only when onBaseBean returns true; a null payload goes to onTargetNull, so
		// onTargetBean always receives a non-null T.
		if (onBaseBean(tBaseBean)) {
			T t = tBaseBean.getData();
			if (t != null) {
				onTargetBean(t);
			} else {
				onTargetNull();
			}
		}
	}

	@Override
	public void onError(Throwable e) {
		// A failure becomes a synthetic BaseBean with code -1 and a fixed message, so subclasses
		// handle network errors through the same onBaseBeanCodeOther hook as server error codes.
		BaseBean baseBean = new BaseBean();
		baseBean.setCode(-1);
		baseBean.setData("");
		baseBean.setMsg("服务器连接异常");
		baseBean.setTime("");
		baseBean.setUse_time("");
		onBaseBeanCodeOther(baseBean);
		if (mHandler != null) {
			// 2: dismiss the progress dialog
			mHandler.sendEmptyMessage(2);
			// Both constructors set mHandler, so the refresh is finished and the error text is
			// toasted on every error.
			if (mRefreshUtil != null) mRefreshUtil.completeRefreshAndLoad();
			Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onComplete() {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(2);
		}
		if (mRefreshUtil != null) mRefreshUtil.completeRefreshAndLoad();
		// Disposing after completion releases the subscription even though the stream has already
		// ended.
		if (disposable != null && !disposable.isDisposed()) disposable.dispose();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		//点击取消按钮，中断RxJava
		if (disposable != null && !disposable.isDisposed()) {
			disposable.dispose();
		}
		if (mHandler != null) mHandler.sendEmptyMessage(2);
	}
}
