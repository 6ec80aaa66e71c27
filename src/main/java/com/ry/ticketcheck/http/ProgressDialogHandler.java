/*
 * Owns at most one progress dialog at a time: message 1 builds it on first use and shows it,
 * message 2 dismisses and drops it, and any other message is ignored.
 */
package com.ry.ticketcheck.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows (message 1) and dismisses (message 2) the request's progress dialog on the main thread.
 * Cancelling the dialog reaches the listener.
 */
public class ProgressDialogHandler extends Handler {

	private Context context;
	private DialogInterface.OnCancelListener cancelListener;
	private ProgressDialog dialog;

	public ProgressDialogHandler(Context context, DialogInterface.OnCancelListener cancelListener) {
		// Bound to the main looper, so messages sent from any thread are handled on the main
		// thread.
		super(Looper.getMainLooper());
		this.context = context;
		this.cancelListener = cancelListener;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				if (dialog == null) {
					dialog = new ProgressDialog(context);
					dialog.setCancelable(true);
					dialog.setOnCancelListener(cancelListener);
				}
				dialog.show();
				break;
			case 2:
				if (dialog != null) {
					dialog.dismiss();
					// Dropped so the next show builds a fresh dialog; a second message 2 then does
					// nothing.
					dialog = null;
				}
				break;
			default:
				break;
		}
	}
}
