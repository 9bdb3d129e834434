/*
 * Logs a user into Facebook with publish permission and then fetches their id and name, reporting
 * each stage to one optional FacebookOAuthListener. A single static instance created by init backs
 * every static call, so init must run before any of them. authorizeApp first tries a token saved
 * in the default shared preferences. If that gives a valid session it goes straight to the "me"
 * request; otherwise it opens the login flow, whose success saves the token and then makes the
 * same request. Answers are posted to the Activity's UI thread, so listener methods run there.
 */
package com.sydabex.social.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookOAuth {

	public static final String ACCESS_TOKEN = "access_token";
	public static final String ACCESS_EXPIRES = "access_expires";
	public static final String TAG = FacebookOAuth.class.getSimpleName();
	private static final String[] PERMS = new String[] { "publish_stream" };

	/**
	 * Holder set by init; each later init replaces it, together with its Facebook session and any
	 * listener set before.
	 */
	private static FacebookOAuth fbOAuth;

	private Facebook facebook;
	private AsyncFacebookRunner asyncRunner;
	private Activity context;
	private FacebookOAuthListener oAuthListener;

	/**
	 * Reused for every "me" request started from authorize; the login path creates its own
	 * instance instead.
	 */
	private IDRequestListener idRequestListener = new IDRequestListener();
	private LoginDialogListener loginListener = new LoginDialogListener();

	/**
	 * Builds a fresh instance on each call, so a listener set earlier must be set again after a
	 * re-init.
	 */
	public static void init(Activity context, String appID) {
		fbOAuth = new FacebookOAuth(context, appID);
	}

	public static void setOAuthListener(FacebookOAuthListener oauthListener) {
		fbOAuth.oAuthListener = oauthListener;
	}

	public static void authorizeApp() {
		fbOAuth.authorize();
	}

	/**
	 * Must be called from the hosting Activity's onActivityResult so the SDK can finish a login it
	 * started there and reach loginListener.
	 */
	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		fbOAuth.facebook.authorizeCallback(requestCode, resultCode, data);
	}

	/**
	 * Only clears the Activity reference; answers still in flight are then dropped.
	 */
	public static void destroy() {
		if (fbOAuth != null) {
			fbOAuth.context = null;
		}
	}

	private FacebookOAuth(Activity context, String appID) {
		this.context = context;
		facebook = new Facebook(appID);
		asyncRunner = new AsyncFacebookRunner(facebook);
	}

	/**
	 * onIdRequestStart fires before the request is queued, while onLoginStart fires only after the
	 * login flow has been launched.
	 */
	private void authorize() {
		if (isSession()) {
			if (oAuthListener != null)
				oAuthListener.onIdRequestStart();
			asyncRunner.request("me", idRequestListener);
		} else {
			facebook.authorize(context, PERMS, loginListener);
			if (oAuthListener != null)
				oAuthListener.onLoginStart();
		}
	}

	/**
	 * Needs context set, so it must not run after destroy. Example: a token is saved but
	 * ACCESS_EXPIRES is missing, so getLong returns -1 and nothing is copied; the result then
	 * rests on whatever session the Facebook object already holds.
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

	public interface FacebookOAuthListener {
		void onLoginStart();

		void onLoginComplete();

		void onLoginError(String error);

		void onLoginCancel();

		void onIdRequestStart();

		void onIdRequestComplete(String id, String username);

		void onIdRequestError(String error);
	}

	/**
	 * Handles answers to the "me" request; the runner calls these from its worker thread, so every
	 * outcome is posted to the UI thread.
	 */
	private class IDRequestListener implements AsyncFacebookRunner.RequestListener {
		@Override
		public void onComplete(String response, Object state) {
			// An error answer goes to onIdRequestError; if parsing fails otherwise, id and name stay
			// empty and onIdRequestComplete is still called.
			String id = "", name = "";
			try {

				JSONObject json = Util.parseJson(response);

				id = json.getString("id");
				name = json.getString("name");

			} catch (JSONException e) {
				Log.d(TAG, "JSONException: " + e.getMessage());
			} catch (FacebookError e) {
				Log.d(TAG, "FacebookError: " + e.getMessage());
				// A Facebook error body takes the same path as transport failures, and the return
				// keeps onIdRequestComplete from also firing.
				onFacebookError(e, state);
				return;
			}
			// Copied into finals so the posted Runnable can capture them.
			final String userId = id;
			final String userName = name;
			if (oAuthListener != null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						oAuthListener.onIdRequestComplete(userId, userName);
					}
				});
			}
		}

		@Override
		public void onIOException(final IOException e, Object state) {
			Log.d(TAG, "IOException: " + e.getMessage());
			if (oAuthListener != null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						oAuthListener.onIdRequestError(e.getMessage());
					}
				});
			}
		}

		@Override
		public void onFileNotFoundException(final FileNotFoundException e,
				Object state) {
			if (oAuthListener != null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						oAuthListener.onIdRequestError(e.getMessage());
					}
				});
			}
		}

		@Override
		public void onMalformedURLException(
				final MalformedURLException e, Object state) {
			if (oAuthListener != null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						oAuthListener.onIdRequestError(e.getMessage());
					}
				});
			}
		}

		@Override
		public void onFacebookError(final FacebookError e, Object state) {
			if (oAuthListener != null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						oAuthListener.onIdRequestError(e.getMessage());
					}
				});
			}
		}
	}

	private class LoginDialogListener implements Facebook.DialogListener {
		@Override
		public void onComplete(Bundle values) {
			final String token = facebook.getAccessToken();
			final long tokenExpires = facebook.getAccessExpires();

			SharedPreferences sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(context
							.getApplicationContext());
			// Both keys are written so a later isSession, here or in FacebookUtils (which reads
			// the same keys from the same default preferences), can restore the session without a
			// new login.
			sharedPrefs.edit().putLong(ACCESS_EXPIRES, tokenExpires).commit();
			sharedPrefs.edit().putString(ACCESS_TOKEN, token).commit();

			// Starts the id lookup at once, so a fresh login ends in the same onIdRequest
			// callbacks as a restored session.
			asyncRunner.request("me", new IDRequestListener());
			if (oAuthListener != null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						oAuthListener.onLoginComplete();
						oAuthListener.onIdRequestStart();
					}
				});
			}
		}

		@Override
		public void onFacebookError(final FacebookError e) {
			if (oAuthListener != null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						oAuthListener.onLoginError(e.getMessage());
					}
				});
			}
		}

		@Override
		public void onError(final DialogError e) {
			if (oAuthListener != null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						oAuthListener.onLoginError(e.getMessage());
					}
				});
			}
		}

		@Override
		public void onCancel() {
			if (oAuthListener != null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						oAuthListener.onLoginCancel();
					}
				});
			}
		}
	}

}
