package com.sydabex.social.utils;

import android.os.AsyncTask;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.http.AccessToken;

public class TwitterUtils{
	public static final String TAG = TwitterUtils.class.getSimpleName();
	private Twitter twitter;
	private static TwitterUtils utils;
	private TwitterUpdateListener listener;
	
	/* Creates the shared instance; returns false and clears it when the token is missing */
	public static boolean init(String consumerKey, String consumerSecretKey, String token, String tokenSecret){
		boolean isInit = false;
		if(token != null && tokenSecret != null){
			utils = new TwitterUtils(consumerKey, consumerSecretKey, token, tokenSecret);
			isInit= true;
		}else{
			// Any earlier instance is dropped, so a failed init disables tweeting until init
			// succeeds again.
			utils = null;
			isInit = false;
		}
		return isInit;
	}
	
	public static boolean isInit(){
		return utils != null;
	}

	/**
	 * Sets the listener notified before and after a status update
	 * @param listener
	 */
	public static void setOnUpdateListener(TwitterUpdateListener listener){
		// Has no effect before a successful init, and a later init creates a new instance without
		// this listener.
		if(utils != null){
			utils.listener = listener;
		}
	}
	
	/**
	 * Update a twitter
	 * @param status
	 */
	public static void updateTweet(String status){
		// Silently does nothing when init has not succeeded.
		if(utils != null){
			utils.updateStatus(status);
		}
	}
	
	/**
	 * Twitter Util to tweet
	 * @param consumerKey
	 * @param consumerSecretKey
	 * @param token
	 * @param tokenSecret
	 */
	private TwitterUtils(String consumerKey, String consumerSecretKey,
			String token, String tokenSecret) {
		AccessToken accessToken = new AccessToken(token, tokenSecret);
		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(consumerKey, consumerSecretKey);
		twitter.setOAuthAccessToken(accessToken);
	}

	private void updateStatus(String status) {
		// Each call starts its own task, so overlapping updates may finish in any order.
		new TwitterUpdateTask().execute(status);
	}
	
	private class TwitterUpdateTask extends AsyncTask{
		/**
		 * Written on the background thread and read in onPostExecute, which runs after
		 * doInBackground returns.
		 */
		boolean updateSuccess = false;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The listener is read when each callback runs, so changing it mid-update affects only
			// later callbacks.
			if(listener != null){
				listener.beforeUpdate();
			}
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			try {
				twitter.updateStatus((String)params[0]);
				updateSuccess = true;
			} catch (TwitterException e) {
				// A failed update is only logged; the listener then receives false.
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(listener != null){
				listener.afterUpdate(updateSuccess);
			}
		}
		
	}

	/**
	 * Interface to listen to the status update
	 */
	public interface TwitterUpdateListener {

		public void beforeUpdate();

		public void afterUpdate(boolean success);	
		
	}

}
