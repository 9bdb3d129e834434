/*
 * Shows the given text as a short Android toast on the given context.
 */
package com.sydabex.log;

import android.content.Context;

public class Toast {

	public static void makeToast(Context context, String text) {
		android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
	}
}
