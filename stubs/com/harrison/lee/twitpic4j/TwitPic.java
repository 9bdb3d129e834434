package com.harrison.lee.twitpic4j;

import com.harrison.lee.twitpic4j.exception.TwitPicException;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for twitpic4j and the TwitPic service, which is gone: an upload with a user name and
 * password keeps a copy of the picture in MEDIA_DIR and answers "ok" with a media URL that points
 * at it; an empty user name or password is refused with the status "fail".
 */
public class TwitPic {

	public static final File MEDIA_DIR = new File(System.getProperty("java.io.tmpdir"), "twitpic-stand-in");

	private final String username;
	private final String password;

	public TwitPic(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public TwitPicResponse uploadAndPost(File picture, String message) throws IOException, TwitPicException {
		if (username.length() == 0 || password.length() == 0) {
			return new TwitPicResponse("fail", null);
		}
		if (!picture.isFile()) {
			throw new TwitPicException("No picture at " + picture);
		}
		File copy = new File(MEDIA_DIR, System.nanoTime() + "_" + picture.getName());
		FileUtils.copyFile(picture, copy);
		return new TwitPicResponse("ok", copy.toURI().toString());
	}
}
