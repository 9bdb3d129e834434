package com.facebook.android;

/**
 * Stand-in for the Facebook SDK: an error answered by the service.
 */
public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
