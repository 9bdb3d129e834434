package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Facebook SDK and its service. Sign-in is not rebuilt: authorize signs a new
 * user in at once. Requests are answered here from what they are given: "me" with the signed-in
 * user, a photos.upload keeps the picture in PHOTO_DIR and answers with its src, "me/feed" with
 * the new post's id; a request without a valid session answers with an error.
 */
public class Facebook {

	public static final String TOKEN = "access_token";
	public static final String EXPIRES = "expires_in";
	public static final File PHOTO_DIR = new File(System.getProperty("java.io.tmpdir"), "facebook-stand-in");
	private static final long SESSION_SECONDS = 3600;

	/** The service's users, by access token. */
	private static final Map<String, String> USERS = new ConcurrentHashMap<String, String>();

	private final String appId;
	private String accessToken;
	private long accessExpires;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		accessToken = UUID.randomUUID().toString();
		accessExpires = System.currentTimeMillis() + SESSION_SECONDS * 1000;
		USERS.put(accessToken, String.valueOf(100000 + USERS.size()));
		Bundle values = new Bundle();
		values.putString(TOKEN, accessToken);
		values.putString(EXPIRES, String.valueOf(SESSION_SECONDS));
		listener.onComplete(values);
	}

	/** Sign-in ends inside authorize, so no activity result is left to finish. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/**
	 * Answers a graph path, or with a null path the old REST method named in the parameters.
	 */
	public String request(String graphPath, Bundle parameters, String httpMethod) throws IOException {
		try {
			String userId = isSessionValid() ? USERS.get(accessToken) : null;
			if (userId == null) {
				return error("An active access token must be used");
			}
			String method = graphPath != null ? graphPath : parameters.getString("method");
			if ("me".equals(method)) {
				return new JSONObject().put("id", userId).put("name", "User " + userId).toString();
			} else if ("photos.upload".equals(method)) {
				PHOTO_DIR.mkdirs();
				File photo = new File(PHOTO_DIR, userId + "_" + System.nanoTime() + ".jpg");
				FileOutputStream out = new FileOutputStream(photo);
				out.write(parameters.getByteArray("picture"));
				out.close();
				return new JSONObject().put("pid", photo.getName()).put("src", photo.toURI().toString()).toString();
			} else if ("me/feed".equals(method) && "POST".equals(httpMethod)) {
				return new JSONObject().put("id", userId + "_" + System.nanoTime()).toString();
			}
			return error("Unknown path " + method);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static String error(String message) throws JSONException {
		return new JSONObject().put("error", new JSONObject().put("message", message)).toString();
	}

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}
}
