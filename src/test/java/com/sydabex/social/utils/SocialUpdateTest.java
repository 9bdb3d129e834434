package com.sydabex.social.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sydabex.makeupgirl.StandInRule;
import com.sydabex.makeupgirl.Threads;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SocialUpdateTest {
	private final List<Boolean> updates = new CopyOnWriteArrayList<Boolean>();
	@Rule
	public StandInRule standIn = new StandInRule();
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = standIn.serve(StandInServer.WWW);
	}

	@Test
	public void tweetIsPosted() throws Exception {
		assertTrue(TwitterUtils.init("consumer-key", "consumer-secret", "1234-token", "token-secret"));
		TwitterUtils.setOnUpdateListener(new TwitterUtils.TwitterUpdateListener() {
			public void beforeUpdate() {
			}

			public void afterUpdate(boolean success) {
				updates.add(success);
			}
		});
		TwitterUtils.updateTweet("My new look \"Lily\"");
		Threads.waitFor(() -> updates.size() == 1);
		assertTrue(updates.get(0));
		assertTrue(server.posted.contains("My new look \"Lily\""));
	}

	@Test
	public void twitterWithoutTokenIsNotInitialized() {
		assertFalse(TwitterUtils.init("consumer-key", "consumer-secret", null, null));
		assertFalse(TwitterUtils.isInit());
	}

	@Test
	public void linkedInUpdateIsShared() throws Exception {
		assertTrue(LinkedInUtils.init("consumer-key", "consumer-secret", "token", "token-secret"));
		LinkedInUtils.setOnUpdateListener(new LinkedInUtils.LinkedInUpdateListener() {
			public void beforeUpdate() {
			}

			public void afterUpdate(boolean update) {
				updates.add(update);
			}
		});
		LinkedInUtils.shareAnUpdate("My new look");
		Threads.waitFor(() -> updates.size() == 1);
		assertTrue(updates.get(0));
		assertTrue(server.posted.get(0).contains("My new look"));
	}
}
