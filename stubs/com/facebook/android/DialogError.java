package com.facebook.android;

/**
 * Stand-in for the Facebook SDK: an error of the login dialog.
 */
public class DialogError extends Throwable {

	public DialogError(String message) {
		super(message);
	}
}
