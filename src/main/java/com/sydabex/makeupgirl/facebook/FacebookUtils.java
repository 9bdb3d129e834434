/*
 * Posts a wall message or uploads a photo to Facebook with the session that FacebookOAuth saved,
 * and reports start, completion and failure to one FacebookPostListener. init creates the single
 * static instance used by the other static methods and restores the saved token and expiry from
 * the default preferences. Each post method queues an asynchronous request on AsyncFacebookRunner
 * and reports its start on the caller's thread. WallPostListener or PhotoUploadListener then hands
 * the result to the UI thread through the stored Activity. After destroy clears that Activity,
 * results are dropped.
 */
package com.sydabex.makeupgirl.facebook;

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

public class FacebookUtils implements Constants {
	public static final String TAG = FacebookUtils.class.getSimpleName();

    public static final String ACCESS_TOKEN = "access_token";
    public static final String ACCESS_EXPIRES = "access_expires";

    private Facebook facebook;
    private AsyncFacebookRunner asyncRunner;

    /**
     * Cleared by destroy; runOnUiThread then drops any results still arriving.
     */
    private Activity context;
    
    private SharedPreferences settingsManager;
    
    private FacebookPostListener postListener;
    
    /**
     * Both result listeners are created once and reused by every request. They keep no per-request
     * state, so overlapping requests share them.
     */
    private WallPostListener wallPostListener = new WallPostListener();
    private PhotoUploadListener photoUploadListener = new PhotoUploadListener();
    
    /**
     * Set by init. The static methods other than destroy throw a NullPointerException before it
     * runs.
     */
    private static FacebookUtils fbUtils;
    
    public static void init(final Activity context, final String applicationId) {
    	fbUtils = new FacebookUtils(context, applicationId);
    }
    
    /**
     * Reads the saved preferences again on each call, so a login done after init is picked up
     * here.
     */
    public static boolean isSessionValid() {
    	return fbUtils.isSession();
    }
    
    public static void setPostListener(FacebookPostListener listener) {
    	fbUtils.postListener = listener;
    }
    
    /**
     * If the file cannot be read, the exception is thrown before any request is sent or
     * onPhotoUploadStart fires.
     */
    public static void uploadImage(String str, File photoFile)
    	throws Exception {
    	fbUtils.uploadPhoto(str, photoFile);
    }
    
    /**
     * Sends with whatever session facebook holds. Unlike uploadImage, it does not reload the saved
     * token first.
     */
    public static void postWallMessage(String message) {
    	fbUtils.postWall(message);
    }
    
    /**
     * Only clears the Activity reference; answers of requests still pending are then dropped.
     */
    public static void destroy() {
    	if (fbUtils != null)
    		fbUtils.context = null;
    }
    
    private FacebookUtils(final Activity context, final String applicationId) {
    	this.context = context;
        settingsManager = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());

        facebook = new Facebook(applicationId);
        
        asyncRunner = new AsyncFacebookRunner(facebook);

        // Restores any saved session at once; the validity result is discarded.
        isSession();
    }
    
    private void postWall(String str) {
            Bundle parameters = new Bundle();
            parameters.putString("message", str);
            // A Graph POST to me/feed carrying the message. The reply is handled by
            // wallPostListener on the runner's thread.
            asyncRunner.request("me/feed", parameters, "POST", wallPostListener, null);
            
            // Start is reported on the caller's thread after the request is queued, with the text
            // that was posted.
            if (postListener != null) 
	        	postListener.onWallPostStart(str);
    }
    
    private void uploadPhoto(String str, File photoFile)
    	throws IOException {
			Log.i(TAG,"--->Facebook upload photos");
			// A login that ran after init saved the session; restore it so the upload carries it.
			isSession();
			Bundle params = new Bundle();
			// With a null graph path, the SDK sends a REST call named by "method"; here that is a
			// photo upload with its caption.
			params.putString("method", "photos.upload");
			params.putString("caption", str);
			
			// Reads the whole file into memory. An IOException here propagates to the caller.
			byte [] data = FileUtils.readFileToByteArray(photoFile);
			params.putByteArray("picture", data);
		    
			asyncRunner.request(null, params, "POST", photoUploadListener, null);
			
			
			// Reported on the caller's thread once the request is queued.
			if (postListener != null) {
				Log.i(TAG,"--->Call facebook listener");
				postListener.onPhotoUploadStart();
			}
    }
    
    /**
     * Same restore rule as in FacebookOAuth: the saved token is loaded only with a nonzero expiry,
     * and otherwise facebook keeps its current session.
     */
    private boolean isSession() {
    	/*Retrieves the last saved access_token and  expires*/
    	String access_token = settingsManager.getString(KEY_FACEBOOK_TOKEN, null);
    	Long expires_in = settingsManager.getLong(KEY_FACEBOOK_EXPIRE, 0);
    	
    	if(access_token != null && expires_in != 0) {
    		facebook.setAccessToken(access_token);
    		facebook.setAccessExpires(expires_in);
    	}
    	
    	return facebook.isSessionValid();
    }
    
    /** Posts to the Activity's UI thread, or drops the call once destroy has cleared it. */
    private void runOnUiThread(Runnable action) {
    	// Reads the field once so the null test and the post see the same Activity.
    	Activity activity = context;
    	if (activity != null)
    		activity.runOnUiThread(action);
    }
    
    /********************************************************************************
     ****************************** WALL POST LISTENER ******************************
     ********************************************************************************/
    private class WallPostListener implements AsyncFacebookRunner.RequestListener {
		@Override
		public void onComplete(String response, Object state) {
			// The raw reply is the default message, replaced by its "message" field when present.
			// Example: a reply of {"id":"1_2"} has no such field, so the JSONException keeps the
			// raw text; it lacks "error", so onWallPostComplete receives it.
			String message = response;
	        try{
	        	message = Util.parseJson(response).getString("message");
	        }catch(JSONException e){
	            Log.w("Facebook-Example", "JSON Error in response");
	        }catch(FacebookError e){
	            Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
	        } catch (Exception e) {
	            Log.w("Facebook-Example", "JSON Error in response");
			}
	        
	        final String msg = message;
	        // A case-sensitive "error" substring test decides the outcome. A reply with an "error"
	        // key makes parseJson throw FacebookError, message keeps the raw text, and
	        // onWallPostFailed gets that text.
	        if (msg.contains("error") && postListener != null) {
	        	runOnUiThread(new Runnable() {
					@Override
					public void run() {
						postListener.onWallPostFailed(msg);
					}
				});
	        }
			else if (postListener != null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						postListener.onWallPostComplete(msg);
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
						postListener.onWallPostFailed(e.getMessage());
					}
				});
			}
		}

		@Override
		public void onFileNotFoundException(final FileNotFoundException e, Object state) {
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
		public void onMalformedURLException(final MalformedURLException e, Object state) {
			if (postListener != null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						postListener.onWallPostFailed(e.getMessage());
					}
				});
			}
		}
    } /*End WallPostListener*/
    
    /********************************************************************************
     ********************************* PHOTO UPLOAD *********************************
     ********************************************************************************/
    private class PhotoUploadListener implements AsyncFacebookRunner.RequestListener {
		@Override
		public void onComplete(String response, Object state) {
			// An error answer is a failed upload; otherwise the raw response becomes the source
			// when "src" is absent or the reply cannot be parsed, and completion is still reported.
			String source = response;
	        try{
	        	source = Util.parseJson(response).getString("src");
	        }catch(JSONException e){
	            Log.w("Facebook-Example", "JSON Error in response");
	        }catch(FacebookError e){
	            Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
	            // An error reply ends in onPhotoUploadFailed through the same UI-thread path, and
	            // returning skips the completion report.
	            onFacebookError(e, state);
	            return;
	        } catch (Exception e) {
				e.printStackTrace();
			}
	        
	        final String src = source;
			if (postListener != null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						postListener.onPhotoUploadComplete(src);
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
		public void onFileNotFoundException(final FileNotFoundException e, Object state) {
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
		public void onMalformedURLException(final MalformedURLException e, Object state) {
			if (postListener != null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						postListener.onPhotoUploadFailed(e.getMessage());
					}
				});
			}
		}
    } /*End PhotoUploadListener*/
    
    /********************************************************************************
     ******************************* POST LISTENER **********************************
     ********************************************************************************/
    public interface FacebookPostListener {
		/**
		 * Wall post was started.
		 * @param msg posted message
		 */
		void onWallPostStart(String msg);
		
		/**
		 * Wall post was complete.
		 * @param msg response message
		 */
		void onWallPostComplete(String msg);
		
		/**
		 * Wall post failed.
		 * 
		 * @param msg error message
		 */
		void onWallPostFailed(String msg);
		
		/**
		 * Photo upload was started.
		 */
		void onPhotoUploadStart();
		
		/**
		 * Photo upload was complete.
		 * 
		 * @param src source of the uploaded photo
		 */
		void onPhotoUploadComplete(String src);
		
		/**
		 * Photo upload failed.
		 * @param msg error message
		 */
		void onPhotoUploadFailed(String msg);
    }
}
