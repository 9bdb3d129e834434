/*
 * Checks the sharing dialog that the photo button opens over InGameActivity. Each test starts from
 * a fresh launch with the sdcard reported mounted, clicks the photo button and takes the dialog's
 * preview bitmap as the photo under test. From there it presses the dialog's buttons (back, email,
 * Twitter, Facebook and the link buttons) and follows the outcome through started intents, toasts,
 * logs and the files that uploads leave. Uploads finish later, so those tests poll with
 * Threads.waitFor until the expected toast appears.
 */
package com.sydabex.makeupgirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.norroza.makeupgirl.R;
import com.sydabex.makeupgirl.component.GameBoard;
import com.sydabex.makeupgirl.facebook.Constants;
import com.sydabex.makeupgirl.facebook.FacebookOAuth;
import com.sydabex.makeupgirl.facebook.FacebookUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharingDialogTest {
	private InGameActivity activity;
	private SharingDialog dialog;
	private Bitmap photo;

	@Before
	public void takePhoto() throws Exception {
		// Set before launching so the sharing paths find the sdcard mounted;
		// unmountedSdcardStopsTheUpload switches it off afterwards.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = InGameActivityTest.launchGame();
		activity.findViewById(R.id.button_take_photo).performClick();
		dialog = (SharingDialog) ShadowDialog.getLatestDialog();
		// The preview's bitmap is kept so tests can compare its size with the uploads and check
		// that it gets recycled.
		photo = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.imageview_preview)).getDrawable()).getBitmap();
	}

	@Test
	public void photoPlaysCameraAndShowsTheRenderedBoard() {
		SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "soundManager"), "soundPool");
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.camera));
		assertTrue(dialog.isShowing());
		GameBoard board = InGameActivityTest.boardOf(activity);
		assertEquals(board.getWidth(), photo.getWidth());
		assertEquals(board.getHeight(), photo.getHeight());
		// A red channel of 170, two pixels in from the lower-left corner, matches the background
		// colour that InGameActivityTest reads at the same spot.
		assertEquals(170, (photo.getPixel(2, photo.getHeight() - 2) >> 16) & 0xff);
	}

	@Test
	public void backClosesTheDialogAndRecyclesThePhoto() {
		dialog.findViewById(R.id.button_back).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Closing with back also recycles the preview photo, so nothing may use it afterwards.
		assertTrue(photo.isRecycled());
	}

	@Test
	public void emailSendsTheJpegThroughTheMediaStore() {
		dialog.findViewById(R.id.button_email).performClick();
		Intent send = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// The share text carries the download link, and the stream is a content URI rather than a
		// file URI.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://makeup.example/get"));
		assertNotNull(send.getStringExtra(Intent.EXTRA_SUBJECT));
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", image.getScheme());
	}

	@Test
	public void twitterUploadsThePhotoAndCloses() throws Exception {
		Dialog twitter = openTwitter("anna", "secret");
		// The upload runs in the background, so the test polls until the success toast and then
		// expects the login dialog to be closed.
		Threads.waitFor(() -> "Login or Upload success".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(twitter.isShowing());
		String mediaUrl = null;
		// Keeps the last entry under this log tag. Its message after the "dev----> " prefix is the
		// media URL that came back from the upload.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TwitterDialog.PostTwitPic.onPostExecute()")) {
			mediaUrl = item.msg.substring("dev----> ".length());
		}
		// The URL is a file URI, so the uploaded JPEG is decoded from disk and its width is
		// compared with the photo's.
		Bitmap uploaded = BitmapFactory.decodeFile(new File(new URI(mediaUrl)).getPath());
		assertEquals(photo.getWidth(), uploaded.getWidth());
	}

	@Test
	public void twitterRefusedLoginKeepsTheDialogOpen() throws Exception {
		// An empty password is refused, and the dialog stays open for another try.
		Dialog twitter = openTwitter("anna", "");
		Threads.waitFor(() -> "Login or Upload failed".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(twitter.isShowing());
	}

	@Test
	public void unmountedSdcardStopsTheUpload() {
		// With the sdcard unmounted, the toast appears at once, without waiting for any background
		// work, and the dialog stays open.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Dialog twitter = openTwitter("anna", "secret");
		assertEquals("Please, check your sdcard", ShadowToast.getTextOfLatestToast());
		assertTrue(twitter.isShowing());
	}

	@Test
	public void facebookLogsInOnceThenUploadsWithTheSavedSession() throws Exception {
		Set<String> before = photos();
		dialog.findViewById(R.id.button_facebook).performClick();
		// The first click logs in, and the login toast shows before the test starts waiting for
		// the upload.
		assertTrue(ShadowToast.showedToast("Login completed"));
		Threads.waitFor(() -> ShadowToast.showedToast("Upload the photo is success"));
		// Comparing the listings before and after leaves exactly the one file this upload added to
		// the photo directory.
		Set<String> uploaded = photos();
		uploaded.removeAll(before);
		assertEquals(1, uploaded.size());
		Bitmap held = BitmapFactory.decodeFile(new File(Facebook.PHOTO_DIR, uploaded.iterator().next()).getPath());
		assertEquals(photo.getHeight(), held.getHeight());

		ShadowToast.reset();
		// The second click reuses the session saved by the first, so the upload succeeds without
		// another login toast.
		dialog.findViewById(R.id.button_facebook).performClick();
		Threads.waitFor(() -> ShadowToast.showedToast("Upload the photo is success"));
		assertFalse(ShadowToast.showedToast("Login completed"));
	}

	@Test
	public void facebookUploadWithARevokedSessionFails() throws Exception {
		// A token whose expiry is a minute ahead counts as a live session, so login is skipped.
		// The token is then refused, and the failure toast carries the returned error message.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(Constants.KEY_FACEBOOK_TOKEN, "revoked")
				.putLong(Constants.KEY_FACEBOOK_EXPIRE, System.currentTimeMillis() + 60000).commit();
		dialog.findViewById(R.id.button_facebook).performClick();
		Threads.waitFor(() -> ShadowToast.showedToast("Upload the photo is failed: An active access token must be used"));
		assertFalse(ShadowToast.showedToast("Upload the photo is success"));
	}

	@Test
	public void facebookAnswersAfterDestroyAreDropped() {
		// Both listeners are private fields of static singletons. They are read by reflection
		// before destroy so they can be called afterwards, the way late answers would arrive.
		AsyncFacebookRunner.RequestListener id = ReflectionHelpers.getField(
				ReflectionHelpers.getStaticField(FacebookOAuth.class, "fbOAuth"), "idRequestListener");
		AsyncFacebookRunner.RequestListener photo = ReflectionHelpers.getField(
				ReflectionHelpers.getStaticField(FacebookUtils.class, "fbUtils"), "photoUploadListener");
		FacebookOAuth.destroy();
		FacebookUtils.destroy();
		id.onComplete("{\"id\":\"1\",\"name\":\"Anna\"}", null);
		photo.onComplete("{\"src\":\"file:/photo.jpg\"}", null);
		shadowOf(Looper.getMainLooper()).idle();
		// Answers delivered after destroy must not reach the activity, so no success toast
		// appears.
		assertFalse(ShadowToast.showedToast("Upload the photo is success"));
	}

	@Test
	public void adsNotAvailableButtonsOpenTheirLinks() {
		dialog.findViewById(R.id.button_ads_isnotavailable_sharing).performClick();
		// The dialog's link button and the activity's own link button each start a view intent
		// with their own address.
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("http://makeup.example/more", more.getDataString());
		activity.findViewById(R.id.button_ads_isnotavailable).performClick();
		assertEquals("http://bit.ly/rtkgAz", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	/**
	 * Idles the main looper after the click so the work it posted runs. The background upload may
	 * still be running when this returns.
	 */
	private Dialog openTwitter(String user, String password) {
		dialog.findViewById(R.id.button_twiter).performClick();
		Dialog twitter = ShadowDialog.getLatestDialog();
		((EditText) twitter.findViewById(R.id.edittext_twitter_username)).setText(user);
		((EditText) twitter.findViewById(R.id.edittext_twitter_password)).setText(password);
		twitter.findViewById(R.id.button_twitter_login_upload).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return twitter;
	}

	private static Set<String> photos() {
		String[] names = Facebook.PHOTO_DIR.list();
		// list returns null when the directory does not exist, and that case counts as no photos.
		return new HashSet<String>(names == null ? Arrays.<String> asList() : Arrays.asList(names));
	}
}
