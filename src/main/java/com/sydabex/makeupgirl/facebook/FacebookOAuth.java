/*
 * Drives a Facebook login, then fetches the user's id and name, and reports each stage to one
 * FacebookOAuthListener. The static methods all work on a single instance created by init.
 * authorizeApp either restores a session saved in shared preferences and requests "me" at once, or
 * opens the login dialog; after a dialog login the token and expiry are saved and the same "me"
 * request follows. The Activity must pass its results to onActivityResult so the dialog can
 * finish. Request and dialog results reach the listener through the Activity's UI thread and are
 * dropped once destroy has run.
 */
package com.sydabex.makeupgirl.facebook;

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

public class FacebookOAuth implements Constants {
	public static final String TAG = FacebookOAuth.class.getSimpleName();
	
	/*Permission required to post data to facebook*/
    private static final String[] PERMS = new String[] {"publish_stream"};

    /**
     * Holds the current token and expiry. isSession and the login dialog fill it, and asyncRunner
     * sends its requests with this session.
     */
    private Facebook facebook;
    private LoginDialogListener loginListener = new LoginDialogListener();
    private AsyncFacebookRunner asyncRunner;
    /**
     * Handles the "me" request of a restored session. After a dialog login, a new
     * IDRequestListener does the same job.
     */
    private IDRequestListener idRequestListener = new IDRequestListener();

    /**
     * Set by the constructor and cleared by destroy. The login dialog opens on it, and
     * runOnUiThread drops results while it is null.
     */
    private Activity context;
    /**
     * The application's default preferences. The token and expiry saved here are also the ones
     * FacebookUtils reads.
     */
    private SharedPreferences settingsManager;
    
    private FacebookOAuthListener oAuthListener;
    
    /**
     * The single instance behind the static methods. It is null until init runs, so calling any of
     * them except destroy first throws a NullPointerException.
     */
    private static FacebookOAuth fbOAuth;
    
    /**
     * Replaces any earlier instance, so a listener set before this call is lost. Call
     * setOAuthListener after init.
     */
    public static void init(final Activity context, final String applicationId) {
    	fbOAuth = new FacebookOAuth(context, applicationId);
    }
    
    public static void setOAuthListener(FacebookOAuthListener listener) {
    	fbOAuth.oAuthListener = listener;
    }
    
    public static void authorizeApp() {
    	fbOAuth.authorize();
    }
    
    /**
     * The Activity must forward its result here so the SDK can finish the login dialog and call
     * LoginDialogListener.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    	fbOAuth.facebook.authorizeCallback(requestCode, resultCode, data);
    }
    
    /**
     * Only drops the Activity reference; answers still pending are then dropped.
     */
    public static void destroy() {
    	if (fbOAuth != null)
    		fbOAuth.context = null;
    }
    
    private FacebookOAuth(final Activity context, String applicationId) {
    	this.context = context;
    	settingsManager = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());
    	facebook = new Facebook(applicationId);
    	asyncRunner = new AsyncFacebookRunner(facebook);
    }
    
    /**
     * With a restored session it skips the dialog and requests "me" at once, reporting
     * onIdRequestStart first. Otherwise it opens the dialog and reports onLoginStart only after
     * authorize returns.
     */
    private void authorize() {
    	if (isSession()) {
    		if (oAuthListener != null)
    			oAuthListener.onIdRequestStart();
    		asyncRunner.request("me", idRequestListener);
    	}
    	else {
    		facebook.authorize(context, PERMS, loginListener);
    		if (oAuthListener != null)
    			oAuthListener.onLoginStart();
    	}
    }
    
    /**
     * Loads the saved token only when both the token and a nonzero expiry exist; otherwise
     * facebook keeps the session it already holds. A token saved with expiry 0 is therefore
     * ignored, and validity rests on the earlier state.
     */
    private boolean isSession() {
    	/*Retrieves the last saved access_token and  expires*/
    	String access_token = settingsManager.getString(KEY_FACEBOOK_TOKEN, null);
    	// Boxed here; the != 0 test below unboxes it. getLong returns 0 when no expiry was saved.
    	Long expires_in = settingsManager.getLong(KEY_FACEBOOK_EXPIRE, 0);
    	
    	if(access_token != null && expires_in != 0) {
    		facebook.setAccessToken(access_token);
    		facebook.setAccessExpires(expires_in);
    	}
    	
    	return facebook.isSessionValid();
    }
    
    /** Posts to the Activity's UI thread, or drops the call once destroy has cleared it. */
    private void runOnUiThread(Runnable action) {
    	// Reads the field once so the null test and the post use the same value, even if destroy
    	// clears it from another thread.
    	Activity activity = context;
    	if (activity != null)
    		activity.runOnUiThread(action);
    }
    
    /********************************************************************************
     **************************** ID REQUEST LISTENER *******************************
     ********************************************************************************/
    private class IDRequestListener implements AsyncFacebookRunner.RequestListener {
		/**
		 * Runs on the runner's background thread, so every listener call is handed to the UI
		 * thread.
		 */
		@Override
		public void onComplete(String response, Object state) {
			/*Facebook ID for the current logged-in user*/
			String userId = "";
			String name = "";  
			
			// An error answer goes to onIdRequestError; on any other parse failure the id and name
			// stay empty strings and onIdRequestComplete still fires, so callers must check for
			// empty values.
			try {
				// parseJson throws FacebookError when the reply carries an error, and that case is
				// routed to the error callback below.
				JSONObject json = Util.parseJson(response);
				// If "id" is missing, the JSONException skips "name" as well, so both stay empty.
				// If only "name" is missing, the id is kept.
				userId = json.getString("id");
	        	name = json.getString("name");
			} catch (JSONException e) {
				Log.d(TAG, "JSONException: " + e.getMessage());
			} catch (FacebookError e) {
				Log.d(TAG, "FacebookError: " + e.getMessage());
				// Reuses the error path so the failure reaches the listener on the UI thread.
				// Returning skips the completion callback.
				onFacebookError(e, state);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Final copies let the anonymous Runnable capture the values.
			final String fbUserId = userId;
			final String fbUserName = name;
			if (oAuthListener != null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
			        	oAuthListener.onIdRequestComplete(fbUserId, fbUserName);
					}
				});
			}
		}

		@Override
		public void onIOException(final IOException e, Object state) {
			// Only this failure is logged. Each failure kind passes just its message, which may be
			// null, to onIdRequestError.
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
		public void onFileNotFoundException(final FileNotFoundException e, Object state) {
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
		public void onMalformedURLException(final MalformedURLException e, Object state) {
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
	} /*End IDRequestListener*/
    
    /********************************************************************************
     ***************************** DIALOG LISTENER **********************************
     ********************************************************************************/
    private class LoginDialogListener implements Facebook.DialogListener {
		@Override
		public void onComplete(Bundle values) {
			// Token and expiry are taken from the session facebook now holds rather than from the
			// dialog's Bundle.
			String token = facebook.getAccessToken();
			long tokenExpires = facebook.getAccessExpires();
			
			// Saved so later isSession calls, here or in FacebookUtils, can restore the session
			// without the dialog. Each edit commits separately.
			settingsManager.edit().putString(KEY_FACEBOOK_TOKEN, token).commit();
			settingsManager.edit().putLong(KEY_FACEBOOK_EXPIRE, tokenExpires).commit();
			
			// The id request is sent before the listener is told, so onLoginComplete and
			// onIdRequestStart arrive while the request is already running.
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
	} /*End LoginDialogListener*/
    
    /********************************************************************************
     **************************** FACEBOOK OAUTH LISTENER ***************************
     ********************************************************************************/
    public interface FacebookOAuthListener {
    	/**
		 * Login to facebook was started.
		 */
		void onLoginStart();
		
		/**
		 * Login was complete.
		 */
		void onLoginComplete();
		
		/**
		 * Login was canceled.
		 */
		void onLoginCancel();
		
		/**
		 * Login wasn't complete because there was an error.
		 * 
		 * @param msg error message
		 */
		void onLoginError(String msg);
		
		/**
		 * The request to get user id was sent.
		 */
		void onIdRequestStart();
		
		/**
		 * The request to get user id complete.
		 * @param id FB user id
		 * @param name FB user name
		 */
		void onIdRequestComplete(String id, String name);
		
		/**
		 * The request to get user id failed.
		 * @param msg error message
		 */
		void onIdRequestError(String msg);
    }
}
