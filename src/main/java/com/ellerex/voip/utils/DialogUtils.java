/*
 * Central helpers for the app's dialogs: one shared loading dialog and generic alerts with up to
 * three buttons. The loading dialog lives in a static field, so a show call while one exists is
 * ignored, and hideLoading must run before a new one can appear. All screens share that single
 * instance. All alert variants funnel into showYesNoAlert, where a button resource id of 0 means
 * the button is left out.
 */
package com.ellerex.voip.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.normetix.ui.CustomHome;
import com.dramelor.R;

public class DialogUtils {
	
	/**
	 * The only loading dialog; null means none is tracked. Set by showLoadingWithMessage and
	 * cleared only by hideLoading.
	 */
	private static ProgressDialog loadingDialog = null; 
	
	public static void showLoading(Context ctx) {
		showLoadingWithMessage(ctx, R.string.loading);
	}

	public static void showLoading(Context ctx, DialogInterface.OnCancelListener cancelListener) {
		showLoadingWithMessage(ctx, R.string.loading, cancelListener);
	}


	public static void showLoadingWithMessage(Context ctx, int messageResource) {
		showLoadingWithMessage(ctx, messageResource, null);
	}

	/**
	 * Uses the CustomHome instance as the dialog's Context; when there is none, nothing is shown.
	 */
	public static void showLoadingFromHomeWithMessage(int messageResource, DialogInterface.OnCancelListener cancelListener) {
		CustomHome home = CustomHome.getInstance();
		if (home != null) {
			showLoadingWithMessage(home, messageResource, cancelListener);
		}
	}


	/**
	 * Does nothing if a dialog already exists, so the earlier message and cancel listener stay.
	 * Without a listener the dialog is made non-cancelable; with one, it stays cancelable and the
	 * listener runs on cancel.
	 */
	public static void showLoadingWithMessage(Context ctx, int messageResource, DialogInterface.OnCancelListener cancelListener) {
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(ctx);
			loadingDialog.setMessage(ctx.getString(messageResource));
			if (cancelListener != null) {
				loadingDialog.setOnCancelListener(cancelListener);
			}
			else {
				loadingDialog.setCancelable(false);
			}
			loadingDialog.show();
		}
	}
	
	
	public static void showNetworkError(Context ctx) {
		Toast toast = Toast.makeText(ctx, R.string.network_error_msg, Toast.LENGTH_LONG);
		toast.show();
	}


	/**
	 * Uses cancel rather than dismiss, so a registered cancel listener also runs. The field is
	 * nulled even when the dialog was not showing, so the next show creates a fresh dialog.
	 */
	public static void hideLoading() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.cancel();
			}
		}

		loadingDialog = null;			
	}
	
	
	/**
	 * Single-button alert: the negative and neutral ids are 0, so only the positive button is
	 * added.
	 */
	public static void showAlert(Context ctx, int title, int message, int posButton, final Runnable positive) {
		showYesNoAlert(ctx, title, ctx.getString(message), posButton, positive, 0, null, 0, null);
	}	
	
	public static void showAlert(Context ctx, int title, String message, int posButton, final Runnable positive) {
		showYesNoAlert(ctx, title, message, posButton, positive, 0, null, 0, null);
	}	
	
	
	public static void showYesNoAlert(Context ctx, int title, int message, int posButton, final Runnable positive, 
			int negButton, final Runnable negative) {
		showYesNoAlert(ctx, title, ctx.getString(message), posButton, positive, negButton, negative, 0, null);
	}

	
	public static void showYesNoNeutralAlert(Context ctx, int title, int message, int posButton, final Runnable positive, 
			int negButton, final Runnable negative, int neutralButton, final Runnable neutral) {
		showYesNoAlert(ctx, title, ctx.getString(message), posButton, positive, negButton, negative, neutralButton, neutral);
	}

	
	/**
	 * The dialog is non-cancelable, so it closes only through a button. An empty message is
	 * skipped, and each button runs its Runnable only when that Runnable is non-null. If all three
	 * button ids are 0, no dialog is created.
	 */
	public static void showYesNoAlert(Context ctx, int title, String message, int posButton, final Runnable positive, 
			int negButton, final Runnable negative, int neutralButton, final Runnable neutral) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
		AlertDialog alert;
		boolean show = false;
		
		builder.setCancelable(false);
		
		if (message.length() > 0) {
			builder.setMessage(message);
		}

		if (posButton != 0) {
			builder.setPositiveButton(posButton, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					if (positive != null) {
						positive.run();
					}
				}
			});
			show = true;
		}

		if (negButton != 0) {
			builder.setNegativeButton(negButton, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					if (negative != null) {
						negative.run();
					}
				}
			});

			show = true;
		}

		if (neutralButton != 0) {
			builder.setNeutralButton(neutralButton, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					if (neutral != null) {
						neutral.run();
					}
				}
			});

			show = true;
		}

		if (show) {
			alert = builder.create();
			alert.show();
		}
		
	}
	
	

}
