/*
 * Shares status updates to LinkedIn through a client built from consumer and token credentials,
 * with optional before and after callbacks. A static instance is created by init only when both
 * token parts are given, and the other static calls do nothing until then. Each share runs on an
 * AsyncTask, so the network call stays off the main thread while the callbacks run on it.
 */
package com.sydabex.social.utils;

import android.os.AsyncTask;

import com.google.code.linkedinapi.client.LinkedInApiClient;
import com.google.code.linkedinapi.client.LinkedInApiClientFactory;

public class LinkedInUtils {
	public static final String TAG = LinkedInUtils.class.getSimpleName();

	private static LinkedInUtils utils;
	private LinkedInApiClient client;
	private LinkedInUpdateListener listener;

	public static boolean init(String consumerKey, String consumerSecret,
			String token, String tokenSecret) {
		boolean init = false;
		// With a null token part init returns false and leaves any earlier instance in place.
		if (token != null && tokenSecret != null) {
			utils = new LinkedInUtils(consumerKey, consumerSecret, token,
					tokenSecret);
			init = true;
		}
		return init;
	}
	
	public static boolean isInit(){
		return utils != null;
	}

	public static void setOnUpdateListener(LinkedInUpdateListener listener) {
		// if utils are null then the LinkedInUpdated listeners
		// cannot be invoked
		if (utils != null) {
			utils.listener = listener;
		}
	}

	/**
	 * Starts an AsyncTask, so it must be called on the main thread; calls before a successful init
	 * are dropped.
	 */
	public static void shareAnUpdate(String text) {
		if (utils != null)
			utils.shareUpdate(text);
	}

	private LinkedInUtils(String consumerKey, String consumerSecret,
			String token, String tokenSecret) {
		LinkedInApiClientFactory factory = LinkedInApiClientFactory
				.newInstance(consumerKey, consumerSecret);
		client = factory.createLinkedInApiClient(token, tokenSecret);
	}

	private void shareUpdate(String text) {
		new LinkedInUpdateTask().execute(text);
	}

	public interface LinkedInUpdateListener {
		void beforeUpdate();

		void afterUpdate(boolean update);
	}

	private class LinkedInUpdateTask extends AsyncTask {
		/**
		 * Set on the worker thread and read in onPostExecute; stays false if the post throws.
		 */
		boolean updateSuccess = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (listener != null) {
				listener.beforeUpdate();
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				client.postNetworkUpdate((String) params[0]);
				updateSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (listener != null) {
				listener.afterUpdate(updateSuccess);
			}
		}
	}
}
