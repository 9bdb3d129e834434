/*
 * Shared string constants. FacebookOAuth and FacebookUtils implement this interface so they can
 * use the two Facebook preference keys without qualification. The session token and its expiry are
 * saved and read back under those keys.
 */
package com.sydabex.makeupgirl.facebook;

public interface Constants {
	public static final String ADMOB_PUBLISHER_ID          = "YOUR_ADMOB_PUBLISHER_ID";
	
	/*Twitter variables*/
	public static final String TWITTER_CONSUMER_KEY        = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String TWITTER_CONSUMER_SECRET     = "YOUR_TWITTER_CONSUMER_SECRET";
	public static final String SP_TWITTER_CONSUMER_KEY     = "sp_twitter_key";
	public static final String SP_TWITTER_CONSUMER_SECRET  = "sp_twitter_secret";
	public static final String TWITTER_CALLBACK            = "piccollage://twitter";
	public static final String TWITTER_USER_NAME           = "twitter_user_name";
	public static final String TWITTER_PASSWORD            = "twitter_password";
	
	/*Facebook variables*/
	public static final String FACEBOOK_APP_ID             = "YOUR_FACEBOOK_APP_ID";
	public static final String FACEBOOK_APP_SECRET         = "YOUR_FACEBOOK_APP_SECRET";
	public static final String FACEBOOK_TEST_TOKEN         = "YOUR_FACEBOOK_TEST_TOKEN";
	/**
	 * Preference key for the access token. FacebookOAuth writes it after a dialog login, and both
	 * Facebook classes read it to restore a session.
	 */
	public static final String KEY_FACEBOOK_TOKEN          = "key_facebook_token";
	/**
	 * Preference key for the expiry, stored as a long. A stored value of 0, which is also the
	 * default when nothing was saved, stops the saved token from being restored.
	 */
	public static final String KEY_FACEBOOK_EXPIRE         = "key_facebook_expire";
	
	/*TumblR variables*/
	public static final String TUMBLR_USER_NAME            = "tumblr_user_name";
	public static final String TUMBLR_PASSWORD             = "tumblr_password";
	
	/*Twitpic variables*/
	public static final String TWITPIC_API_KEY             = "YOUR_TWITPIC_API_KEY";
}
