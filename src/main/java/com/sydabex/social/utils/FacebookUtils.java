/*
 * Posts text to the logged-in user's Facebook wall and uploads captioned photos, reporting start,
 * success and failure of each to one optional FacebookPostListener. A single static instance built
 * by init backs every static method, so init must come first. It does no login itself. The
 * constructor and isSessionValid restore the token and expiry that FacebookOAuth stores under the
 * same keys in the default shared preferences. Start callbacks fire on the caller's thread right
 * after a request is queued, while results are posted to the Activity's UI thread.
 */
package com.sydabex.social.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookUtils {
	public static final String ACCESS_TOKEN = "access_token";
	public static final String ACCESS_EXPIRES = "access_expires";
	public static final String TAG = FacebookUtils.class.getSimpleName();

	private static FacebookUtils fbUtils;

	private Facebook facebook;
	private AsyncFacebookRunner asyncRunner;
	private Activity context;
	/**
	 * Optional; each callback is skipped while it is null.
	 */
	private FacebookPostListener postListener;

	/**
	 * One listener per request kind, shared by all requests of that kind; state is passed as null,
	 * so callbacks carry nothing that tells concurrent requests apart.
	 */
	private WallPostListener wallPostListener = new WallPostListener();
	private PhotoUploadListener photoUploadListener = new PhotoUploadListener();

	public static void init(Activity context, String appID) {
		fbUtils = new FacebookUtils(context, appID);
	}

	/**
	 * Reads the preferences again on each call, so it picks up a token that FacebookOAuth saved
	 * after init.
	 */
	public static boolean isSessionValid() {
		return fbUtils.isSession();
	}

	public static void setPostListener(FacebookPostListener postListener) {
		fbUtils.postListener = postListener;
	}

	/**
	 * The file is read before any request is made, so a read failure surfaces as an exception here
	 * and neither onPhotoUploadStart nor any result callback fires.
	 */
	public static void uploadImage(String imgDesc, File img) throws Exception {
		fbUtils.uploadPhoto(imgDesc, img);
	}

	public static void postWallMessage(String message) {
		fbUtils.postWall(message);
	}

	/**
	 * Only clears the Activity reference; answers of requests still pending are then dropped.
	 */
	public static void destroy() {
		if (fbUtils != null) {
			fbUtils.context = null;
		}
	}

	private FacebookUtils(Activity context, String appID) {
		this.context = context;
		facebook = new Facebook(appID);
		asyncRunner = new AsyncFacebookRunner(facebook);
		// Loads any stored token at once so requests made right after init already carry it; the
		// returned flag is not needed here.
		isSession();
	}

	private void postWall(String message) {
		Bundle parameters = new Bundle();
		parameters.putString("message", message);
		// Graph "me/feed" POST with the text as its message field.
		asyncRunner.request("me/feed", parameters, "POST", wallPostListener,
				null);
		if (postListener != null) {
			postListener.onWallPostStart(message);
		}
	}

	private void uploadPhoto(String imgDescription, File imgFile)
			throws IOException {
		Bundle params = new Bundle();
		params.putString("method", "photos.upload");
		params.putString("caption", imgDescription);
		// The whole file is held in memory as bytes for the upload.
		byte[] data = FileUtils.readFileToByteArray(imgFile);
		params.putByteArray("picture", data);

		// No graph path; the call is named by the "method" parameter instead.
		asyncRunner.request(null, params, "POST", photoUploadListener, null);
		if (postListener != null) {
			postListener.onPhotoUploadStart();
		}
	}

	/**
	 * Copies the stored token and expiry only when both are present, since a missing expiry reads
	 * as -1. Either way the answer is the Facebook object's own validity check. Needs context, so
	 * it must not run after destroy.
	 */
	private boolean isSession() {
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
		String accessToken = sharedPrefs.getString(ACCESS_TOKEN, null);
		Long expires = sharedPrefs.getLong(ACCESS_EXPIRES, -1);
		if (accessToken != null && expires != -1) {
			facebook.setAccessToken(accessToken);
			facebook.setAccessExpires(expires);
		}
		return facebook.isSessionValid();
	}

	/** Posts to the Activity's UI thread, or drops the call once destroy has cleared it. */
	private void runOnUiThread(Runnable action) {
		Activity activity = context;
		if (activity != null) {
			activity.runOnUiThread(action);
		}
	}

	public interface FacebookPostListener {
		void onWallPostStart(String message);

		void onWallPostComplete(String message);

		void onWallPostFailed(String error);

		void onPhotoUploadStart();

		void onPhotoUploadComplete(String url);

		void onPhotoUploadFailed(String error);
	}

	/**
	 * The runner calls these from its worker thread, so each result is posted to the UI thread.
	 */
	private class PhotoUploadListener implements AsyncFacebookRunner.RequestListener {

		@Override
		public void onComplete(String response, Object state) {
			// An error answer is a failed upload; if parsing fails otherwise, the raw response text
			// is passed on as the result instead of a photo URL.
			String src = response;
			try {
				JSONObject json = Util.parseJson(response);
				// On success the photo's "src" URL replaces the raw response.
				src = json.getString("src");

			} catch (JSONException e) {
				Log.w("Facebook-Example", "JSON Error in response");
			} catch (FacebookError e) {
				Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
				// Reported as a failed upload; the return stops onPhotoUploadComplete from also
				// firing.
				onFacebookError(e, state);
				return;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			final String msg = src;
			if (postListener != null) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						postListener.onPhotoUploadComplete(msg);
					}
				});
			}
		}

		@Override
		public void onFacebookError(final FacebookError e, Object state) {
			if (postListener != null) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						postListener.onPhotoUploadFailed(e.getMessage());
					}
				});
			}
		}

		@Override
		public void onFileNotFoundException(final FileNotFoundException e,
				Object state) {
			if (postListener != null) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						postListener.onPhotoUploadFailed(e.getMessage());
					}
				});
			}
		}

		@Override
		public void onIOException(final IOException e, Object state) {
			if (postListener != null) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						postListener.onPhotoUploadFailed(e.getMessage());
					}
				});
			}
		}

		@Override
		public void onMalformedURLException(
				final MalformedURLException e, Object state) {
			if (postListener != null) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						postListener.onPhotoUploadFailed(e.getMessage());
					}
				});
			}
		}
	}

	private class WallPostListener implements AsyncFacebookRunner.RequestListener {

		@Override
		public void onComplete(String response, Object state) {
			// The kept text is the "message" field if present, otherwise the raw response; any
			// parse failure, including a Facebook error body, falls back to raw. Example: a reply
			// {"id":"1_2"} has no "message" key, so the raw text is kept and, lacking "error", is
			// reported as complete.
			String message = response;
			try {
				JSONObject json = Util.parseJson(response);
				message = json.getString("message");
			} catch (Exception e) {
				Log.w("Facebook-Example", "JSON Error in response");
			}
			final String msg = message;
			// Substring test on whatever text was kept; a raw error body contains "error" and so
			// goes to onWallPostFailed.
			if (msg.contains("error")) {
				if (postListener != null) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							postListener.onWallPostFailed(msg);
						}
					});
				}
			} else {
				if (postListener != null) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							postListener.onWallPostComplete(msg);
						}
					});
				}
			}
		}

		@Override
		public void onFacebookError(final FacebookError e, Object state) {
			if (postListener != null) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						postListener.onWallPostFailed(e.getMessage());
					}
				});
			}
		}

		@Override
		public void onFileNotFoundException(final FileNotFoundException e,
				Object state) {
			if (postListener != null) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						postListener.onWallPostFailed(e.getMessage());
					}
				});
			}
		}

		@Override
		public void onIOException(final IOException e, Object state) {
			if (postListener != null) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						postListener.onWallPostFailed(e.getMessage());
					}
				});
			}
		}

		@Override
		public void onMalformedURLException(
				final MalformedURLException e, Object state) {
			if (postListener != null) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						postListener.onWallPostFailed(e.getMessage());
					}
				});
			}
		}
	}
}
