package com.sydabex.makeupgirl.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.norroza.makeupgirl.R;

public class DialogUtils {

	/**
	 * Shows a progress dialog with the message; the caller dismisses it.
	 */
	public static ProgressDialog showProgress(Context context, String message) {
		// The dialog is shown at once, so context must be one that can show windows, such as an
		// Activity.
		ProgressDialog progress = new ProgressDialog(context, R.style.ProgressDialog);
		progress.setMessage(message);
		progress.show();
		return progress;
	}
}
