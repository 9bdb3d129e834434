package com.sydabex.news;

import android.app.Activity;
import android.app.AlertDialog;

public class NewsDialog {

	/**
	 * Shows the item's title and text until the user closes the dialog.
	 */
	public static void showDialog(Activity activity, News news) {
		// The OK button has no listener: pressing it only closes the dialog.
		new AlertDialog.Builder(activity).setTitle(news.title).setMessage(news.text)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
