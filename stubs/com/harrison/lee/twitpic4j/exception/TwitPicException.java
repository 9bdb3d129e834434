package com.harrison.lee.twitpic4j.exception;

/**
 * Stand-in for twitpic4j: an upload that could not be made.
 */
public class TwitPicException extends Exception {

	public TwitPicException(String message) {
		super(message);
	}
}
