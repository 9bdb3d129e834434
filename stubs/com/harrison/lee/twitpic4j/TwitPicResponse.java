package com.harrison.lee.twitpic4j;

/**
 * Stand-in for twitpic4j: the service's answer to an upload.
 */
public class TwitPicResponse {

	private final String status;
	private final String mediaUrl;

	public TwitPicResponse(String status, String mediaUrl) {
		this.status = status;
		this.mediaUrl = mediaUrl;
	}

	public String getStatus() {
		return status;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}
}
