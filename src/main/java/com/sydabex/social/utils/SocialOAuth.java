/*
 * Runs the three-legged OAuth 1.0a flow for LinkedIn or Twitter with the signpost library,
 * reporting each step to an optional OAuthListener. Calls must go in order on one instance.
 * retrieveRequestToken fetches a request token and opens the provider's authorization page in a
 * browser. retrieveAccessToken then exchanges the verifier returned to the callback URL for an
 * access token. The consumer keeps the token between steps, so getToken and getTokenSecret give
 * the request token after the first step and the access token after the second.
 */
package com.sydabex.social.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import oauth.signpost.basic.DefaultOAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

public class SocialOAuth {

	/**
	 * Only OAUTH_LINKED is tested; any other value, this one included, selects the Twitter
	 * endpoints.
	 */
	public static final int OAUTH_TWITTER = 2;
	public static final int OAUTH_LINKED = 1;
	public static final String TAG = SocialOAuth.class.getSimpleName();

	public static final String LINKEDIN_REQUEST_TOKEN = "https://api.linkedin.com/uas/oauth/requestToken";
	public static final String LINKEDIN_ACCESS_TOKEN = "https://api.linkedin.com/uas/oauth/accessToken";
	public static final String LINKEDIN_AUTHORIZE_URL = "https://www.linkedin.com/uas/oauth/authorize";

	public static final String TWITTER_REQUEST_TOKEN = "https://api.twitter.com/oauth/request_token";
	public static final String TWITTER_ACCESS_TOKEN = "https://api.twitter.com/oauth/access_token";
	public static final String TWITTER_AUTHORIZE_URL = "https://api.twitter.com/oauth/authorize";

	private OAuthListener listener;
	private String callbackURL;
	private CommonsHttpOAuthConsumer consumer;
	private int oAuthType;
	private DefaultOAuthProvider provider;
	private Context context;

	public SocialOAuth(Context context, String consumerKey,
			String consumerSecret, String callbackUrl, int oAuthType) {

		consumer = new CommonsHttpOAuthConsumer(consumerKey, consumerSecret);

		if (oAuthType == OAUTH_LINKED) {
			provider = new DefaultOAuthProvider(LINKEDIN_REQUEST_TOKEN,
					LINKEDIN_ACCESS_TOKEN, LINKEDIN_AUTHORIZE_URL);
		} else {
			provider = new DefaultOAuthProvider(TWITTER_REQUEST_TOKEN,
					TWITTER_ACCESS_TOKEN, TWITTER_AUTHORIZE_URL);
		}
		this.context = context;
		this.callbackURL = callbackUrl;
		this.oAuthType = oAuthType;
	}

	public int getOAuthType() {
		return oAuthType;
	}

	public String getToken() {
		return consumer.getToken();
	}

	public String getTokenSecret() {
		return consumer.getTokenSecret();
	}

	public String getConsumerKey() {
		return consumer.getConsumerKey();
	}

	public String getConsumerSecret() {
		return consumer.getConsumerSecret();
	}

	/**
	 * Runs on an AsyncTask, so it must be started from the main thread; beforeRequestToken fires
	 * there before the network call.
	 */
	public void retrieveRequestToken() {
		new RequestTokenTask().execute((Object) null);
	}

	/**
	 * Errors in the exchange are caught inside the task and reach the listener as false.
	 */
	public void retrieveAccessToken(String oauthVerifier) throws Exception {
		new AccessTokenTask().execute(oauthVerifier);
	}

	public void setOAuthListener(OAuthListener listener) {
		this.listener = listener;
	}

	class RequestTokenTask extends AsyncTask {
		boolean requestToken = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (listener != null) {
				listener.beforeRequestToken(SocialOAuth.this);
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			String authUrl = null;
			try {
				// Signpost stores the request token in the consumer and returns the authorization
				// URL; authUrl stays null on failure.
				authUrl = provider.retrieveRequestToken(consumer, callbackURL);
				requestToken = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return authUrl;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// On failure no browser opens, but the listener is still told, with false.
			if (result != null)
				context.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(result.toString())));
			if (listener != null) {
				listener.afterRequestToken(SocialOAuth.this, requestToken);
			}
		}
	}

	class AccessTokenTask extends AsyncTask {
		boolean accessToken = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (listener != null) {
				listener.beforeAccessToken(SocialOAuth.this);
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				// Uses the request token held in consumer from the first step; on success the
				// consumer holds the access token instead.
				provider.retrieveAccessToken(consumer, (String) params[0]);
				accessToken = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Success is reported only through the accessToken flag.
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (listener != null) {
				listener.afterAccessToken(SocialOAuth.this, accessToken);
			}
		}
	}

	public interface OAuthListener {
		void beforeRequestToken(SocialOAuth oAuth);

		void beforeAccessToken(SocialOAuth oAuth);

		void afterRequestToken(SocialOAuth oAuth, boolean requestToken);

		void afterAccessToken(SocialOAuth oAuth, boolean accessToken);
	}
}
