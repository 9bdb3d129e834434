/*
 * Tests FacebookOAuth and FacebookUtils by turning each listener callback into a string in events,
 * such as "id 1 Anna" or "photoComplete" followed by the source, and asserting on the latest
 * entry. Requests finish on other threads, so tests wait with Threads.waitFor, and events is a
 * copy-on-write list that callbacks append to while the test thread reads it. authorize calls
 * init, setOAuthListener and authorizeApp in that order, then waits for the id answer. Each test
 * starts with fresh preferences, so a session exists only when the test stores one or logs in
 * first.
 */
package com.sydabex.social.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.facebook.android.AsyncFacebookRunner;

import com.sydabex.makeupgirl.Threads;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private Activity activity;

	@Before
	public void setUp() {
		// A plain Activity is enough as the context that both helpers take.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void loginThenMeRequestGivesIdAndNameAndStoredSessionSkipsLogin() throws Exception {
		authorize();
		assertTrue(events.contains("loginComplete"));
		// The id request answers with digits for the id and, for the name, "User" followed by
		// digits.
		assertTrue(events.get(events.size() - 1).matches("id \\d+ User \\d+"));
		String user = events.get(events.size() - 1);

		events.clear();
		// The second run finds the session stored by the first, so it skips the login and gets the
		// same user back.
		authorize();
		assertFalse(events.contains("loginStart"));
		assertEquals(user, events.get(events.size() - 1));
	}

	@Test
	public void wallPostAndPhotoUploadComplete() throws Exception {
		authorize();
		FacebookUtils.init(activity, "app");
		FacebookUtils.setPostListener(postListener);
		// The start callback fires before postWallMessage returns, while the completion comes
		// later.
		FacebookUtils.postWallMessage("New look");
		assertEquals("wallStart New look", events.get(events.size() - 1));
		Threads.waitFor(() -> events.get(events.size() - 1).startsWith("wallComplete"));

		File photo = File.createTempFile("photo", ".jpg");
		// A short file is enough, because the check only needs the stored copy to match the upload
		// byte for byte.
		Files.write(photo.toPath(), new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2, 3 });
		FacebookUtils.uploadImage("caption", photo);
		assertEquals("photoStart", events.get(events.size() - 1));
		Threads.waitFor(() -> events.get(events.size() - 1).startsWith("photoComplete "));
		// The completion carries a file URI for where the photo was stored, and that file's bytes
		// must equal the uploaded file's bytes.
		String src = events.get(events.size() - 1).substring("photoComplete ".length());
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(new URI(src)).toPath()));
	}

	@Test
	public void errorAnswersAreFailures() throws Exception {
		// No session exists in this test, so both requests end in failure callbacks.
		FacebookUtils.init(activity, "app");
		FacebookUtils.setPostListener(postListener);
		FacebookUtils.postWallMessage("New look");
		Threads.waitFor(() -> events.get(events.size() - 1).startsWith("wallFailed"));
		FacebookUtils.uploadImage("caption", File.createTempFile("photo", ".jpg"));
		Threads.waitFor(() -> events.get(events.size() - 1).startsWith("photoFailed"));

		// A revoked token whose expiry is a minute ahead is taken as a live session, so
		// authorizeApp goes straight to the id request, which then fails.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(FacebookOAuth.ACCESS_TOKEN, "revoked")
				.putLong(FacebookOAuth.ACCESS_EXPIRES, System.currentTimeMillis() + 60000).commit();
		FacebookOAuth.init(activity, "app");
		FacebookOAuth.setOAuthListener(oAuthListener);
		FacebookOAuth.authorizeApp();
		Threads.waitFor(() -> events.get(events.size() - 1).startsWith("idError"));
	}

	@Test
	public void answersAfterDestroyAreDropped() {
		FacebookOAuth.init(activity, "app");
		FacebookOAuth.setOAuthListener(oAuthListener);
		FacebookUtils.init(activity, "app");
		FacebookUtils.setPostListener(postListener);
		// The listeners are private fields of static singletons. They are reached by reflection
		// before destroy so they can be called after it, as late answers would be.
		AsyncFacebookRunner.RequestListener id = ReflectionHelpers.getField(
				ReflectionHelpers.getStaticField(FacebookOAuth.class, "fbOAuth"), "idRequestListener");
		AsyncFacebookRunner.RequestListener photo = ReflectionHelpers.getField(
				ReflectionHelpers.getStaticField(FacebookUtils.class, "fbUtils"), "photoUploadListener");
		FacebookOAuth.destroy();
		FacebookUtils.destroy();
		id.onComplete("{\"id\":\"1\",\"name\":\"Anna\"}", null);
		photo.onComplete("{\"src\":\"file:/photo.jpg\"}", null);
		shadowOf(Looper.getMainLooper()).idle();
		// Neither answer may reach a listener, and init and setting the listeners add no events of
		// their own.
		assertTrue(events.isEmpty());
	}

	private void authorize() throws Exception {
		FacebookOAuth.init(activity, "app");
		FacebookOAuth.setOAuthListener(oAuthListener);
		FacebookOAuth.authorizeApp();
		// The size check keeps get from running on an empty list while the request is still in
		// progress.
		Threads.waitFor(() -> events.size() > 0 && events.get(events.size() - 1).startsWith("id "));
	}

	/**
	 * Each callback appends its name and arguments, so a test can match both the order and the
	 * content of the calls.
	 */
	private final FacebookOAuth.FacebookOAuthListener oAuthListener = new FacebookOAuth.FacebookOAuthListener() {
		public void onLoginStart() {
			events.add("loginStart");
		}

		public void onLoginComplete() {
			events.add("loginComplete");
		}

		public void onLoginError(String error) {
			events.add("loginError " + error);
		}

		public void onLoginCancel() {
			events.add("loginCancel");
		}

		public void onIdRequestStart() {
			events.add("idStart");
		}

		public void onIdRequestComplete(String id, String username) {
			events.add("id " + id + " " + username);
		}

		public void onIdRequestError(String error) {
			events.add("idError " + error);
		}
	};

	private final FacebookUtils.FacebookPostListener postListener = new FacebookUtils.FacebookPostListener() {
		public void onWallPostStart(String message) {
			events.add("wallStart " + message);
		}

		public void onWallPostComplete(String message) {
			events.add("wallComplete " + message);
		}

		public void onWallPostFailed(String error) {
			events.add("wallFailed " + error);
		}

		public void onPhotoUploadStart() {
			events.add("photoStart");
		}

		public void onPhotoUploadComplete(String url) {
			events.add("photoComplete " + url);
		}

		public void onPhotoUploadFailed(String error) {
			events.add("photoFailed " + error);
		}
	};
}
