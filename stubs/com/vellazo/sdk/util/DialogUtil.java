/*
 * Builds OK, yes/no and indeterminate progress dialogs with Android's AlertDialog and
 * ProgressDialog, and passes the caller's id to each button callback so that one
 * WarningDialogListener can tell several dialogs apart.
 */
package com.vellazo.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Stand-in for the SDK's dialogs: OK, yes/no and progress dialogs that report to the listener
 * under the dialog's id.
 */
public class DialogUtil {

	public interface WarningDialogListener {
		void onWarningDialogOK(int id);

		void onWarningDialogCancel(int id);
	}

	public static Dialog createOKWarningDialog(Activity activity, int id, String msg, WarningDialogListener listener) {
		return createOKWarningDialog(activity, id, "提示", msg, listener);
	}

	public static Dialog createOKWarningDialog(Activity activity, final int id, String title, CharSequence msg,
			final WarningDialogListener listener) {
		return new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onWarningDialogOK(id);
						}
					}
				}).create();
	}

	public static Dialog createYesNoDialog(Activity activity, final int id, CharSequence msg,
			final WarningDialogListener listener) {
		return new AlertDialog.Builder(activity).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onWarningDialogOK(id);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onWarningDialogCancel(id);
					}
				}).create();
	}

	public static Dialog createIndeterminateProgressDialog(Activity activity, int id, String msg, boolean cancelable,
			DialogInterface.OnCancelListener listener) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setIndeterminate(true);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(listener);
		return dialog;
	}
}
