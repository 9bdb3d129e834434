package com.sydabex.social.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.sydabex.makeupgirl.StandInRule;
import com.sydabex.makeupgirl.Threads;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SocialOAuthTest {
	private final List<String> events = new CopyOnWriteArrayList<String>();
	@Rule
	public StandInRule standIn = new StandInRule();
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		standIn.serve(StandInServer.WWW);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void twitterRequestAuthorizeAndAccessToken() throws Exception {
		SocialOAuth oAuth = requestToken(SocialOAuth.OAUTH_TWITTER, "https://api.twitter.com/oauth/authorize?");
		String requestToken = oAuth.getToken();
		accessToken(oAuth, userSaysYes());
		assertEquals("access true", events.get(events.size() - 1));
		assertNotNull(oAuth.getToken());
		assertTrue(!oAuth.getToken().equals(requestToken));
		assertNotNull(oAuth.getTokenSecret());
	}

	@Test
	public void linkedInRequestAuthorizeAndAccessToken() throws Exception {
		SocialOAuth oAuth = requestToken(SocialOAuth.OAUTH_LINKED, "https://www.linkedin.com/uas/oauth/authorize?");
		accessToken(oAuth, userSaysYes());
		assertEquals("access true", events.get(events.size() - 1));
		assertNotNull(oAuth.getTokenSecret());
	}

	@Test
	public void refusedVerifierGivesNoAccessToken() throws Exception {
		SocialOAuth oAuth = requestToken(SocialOAuth.OAUTH_TWITTER, "https://api.twitter.com/oauth/authorize?");
		userSaysYes();
		accessToken(oAuth, "not-the-verifier");
		assertEquals("access false", events.get(events.size() - 1));
	}

	private SocialOAuth requestToken(int type, String authorizePage) throws Exception {
		SocialOAuth oAuth = new SocialOAuth(activity, "consumer-key", "consumer-secret", "makeupgirl://oauth", type);
		oAuth.setOAuthListener(listener);
		oAuth.retrieveRequestToken();
		Threads.waitFor(() -> events.contains("request true"));
		return oAuth;
	}

	private void accessToken(SocialOAuth oAuth, String verifier) throws Exception {
		oAuth.retrieveAccessToken(verifier);
		Threads.waitFor(() -> events.get(events.size() - 1).startsWith("access "));
	}

	/** Opens the authorize page of the started VIEW intent as the browser would, and reads the verifier. */
	private String userSaysYes() throws Exception {
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		HttpURLConnection page = (HttpURLConnection) new URL(view.getDataString()).openConnection();
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		Uri callback = Uri.parse(page.getHeaderField("Location"));
		assertEquals("makeupgirl", callback.getScheme());
		return callback.getQueryParameter("oauth_verifier");
	}

	private final SocialOAuth.OAuthListener listener = new SocialOAuth.OAuthListener() {
		public void beforeRequestToken(SocialOAuth oAuth) {
		}

		public void beforeAccessToken(SocialOAuth oAuth) {
		}

		public void afterRequestToken(SocialOAuth oAuth, boolean requestToken) {
			events.add("request " + requestToken);
		}

		public void afterAccessToken(SocialOAuth oAuth, boolean accessToken) {
			events.add("access " + accessToken);
		}
	};
}
