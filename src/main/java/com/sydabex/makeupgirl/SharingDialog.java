/*
 * Shows a preview of a captured bitmap and offers to share it by a send intent, through a Twitter
 * dialog, or by uploading it to Facebook, with an ad banner above. The constructor sets itself as
 * click listener for every button, and onClick routes each press by view id. For Facebook, a
 * missing session first triggers authorization, and onLoginComplete then starts the upload. The
 * upload callbacks create and dismiss the shared progress field. The photo belongs to this dialog
 * until it is dismissed.
 */
package com.sydabex.makeupgirl;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.sydabex.log.Toast;
import com.sydabex.makeupgirl.component.Constants;
import com.sydabex.makeupgirl.facebook.FacebookOAuth;
import com.sydabex.makeupgirl.facebook.FacebookUtils;
import com.sydabex.makeupgirl.utils.DialogUtils;
import com.sydabex.makeupgirl.utils.MakeupGirlUtils;
import com.norroza.makeupgirl.R;

import java.io.File;

public class SharingDialog extends Dialog implements View.OnClickListener, Constants {

	private Activity activity;
	private Bitmap photo;
	/**
	 * Created in onPhotoUploadStart and dismissed by the failed and complete callbacks, so those
	 * two depend on the start callback having run first.
	 */
	protected ProgressDialog progress;
	/**
	 * Recycles the shared photo on any dismissal, and lets go of the Facebook helpers' activity so
	 * that their late answers are dropped rather than reach the recycled photo.
	 */
	DialogInterface.OnDismissListener listener = new OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
			FacebookOAuth.destroy();
			FacebookUtils.destroy();
			photo.recycle();
		}
	};

	/**
	 * setContentView must come before initAds and every findViewById call, because they look up
	 * views inside that layout.
	 */
	public SharingDialog(Activity context, Bitmap photo) {
		super(context, R.style.SharingDialog);

		this.activity = context;
		
		setContentView(R.layout.sharing_layout);
		
		initAds(activity);

		this.photo = photo;

		ImageView imageView = (ImageView) findViewById(R.id.imageview_preview);
		imageView.setImageBitmap(photo);

		setOnDismissListener(listener);

		Button back = (Button) findViewById(R.id.button_back);
		back.setOnClickListener(this);

		Button facebook = (Button) findViewById(R.id.button_facebook);
		facebook.setOnClickListener(this);

		Button twiter = (Button) findViewById(R.id.button_twiter);
		twiter.setOnClickListener(this);

		Button email = (Button) findViewById(R.id.button_email);
		email.setOnClickListener(this);
		
		// Both Facebook helpers are set up through static calls with the activity and app id, then
		// given this dialog's listeners, which carry the login-then-upload flow.
		FacebookOAuth.init(activity, Constants.FACEBOOK_APP_ID);

		FacebookOAuth.setOAuthListener(facebookOAuthListener);

		FacebookUtils.init(activity, Constants.FACEBOOK_APP_ID);

		FacebookUtils.setPostListener(facebookPostListener);

	}
	
	/**
	 * Adds a banner AdView to the frame layout and starts loading it with a default request; the
	 * fallback button beside it is handled in onClick.
	 */
	private void initAds(Activity context) {
		FrameLayout adsLayout = (FrameLayout) findViewById(R.id.frame_layout_ads);

		Button buttonAdsNotAvail = (Button) findViewById(R.id.button_ads_isnotavailable_sharing);
		buttonAdsNotAvail.setOnClickListener(this);

		AdView adView = new AdView(context, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		adsLayout.addView(adView);
		AdRequest request = new AdRequest();
		adView.loadAd(request);
	}

	@Override
	public void onClick(View v) {
		// This dialog is the one listener for all five buttons, so the press is told apart by view
		// id.
		int id = v.getId();
		if (id == R.id.button_back) {
			dismiss();
		} else if (id == R.id.button_facebook) {
			facebook();
		} else if (id == R.id.button_twiter) {
			twiter();
		} else if (id == R.id.button_email) {
			email();
		} else if (id == R.id.button_ads_isnotavailable_sharing) {
			// open the link in a viewer
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, 
					Uri.parse("http://makeup.example/more"));
			// getContext() wraps the activity passed to the constructor, so the viewer is started
			// from that activity.
			getContext().startActivity(viewIntent);
		}
	}

	/**
	 * Saves the photo to a file, registers it in the media store to get a content URI string, and
	 * sends it with a subject and text; any exception, including one from a null file, is only
	 * printed.
	 */
	private void email() {
		try {
			File imageFile = MakeupGirlUtils.imageFile(photo);
			String url = MediaStore.Images.Media.insertImage(getContext()
					.getContentResolver(), imageFile.getAbsolutePath(),
					imageFile.getName(), imageFile.getName());
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			// Lets the receiving app read the media-store URI attached as the stream.
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Free and Fun Selena Gomez Make Up Game for Android");
			shareIntent.putExtra(Intent.EXTRA_TEXT, "Fun Selena Gomez Make Up Game for Android http://makeup.example/get");
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
			shareIntent.setType("image/jpeg");
			getContext().startActivity(shareIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void twiter() {
		// The Twitter dialog gets the same bitmap object and handles login and upload on its own.
		TwitterDialog dialog = new TwitterDialog(activity, photo);
		dialog.show();
	}

	private void facebook() {

		// Without a valid session the upload waits: authorizeApp starts login, and onLoginComplete
		// performs the upload.
		if (!FacebookUtils.isSessionValid()) {

			FacebookOAuth.authorizeApp();

		} else {

			uploadImageInFacebook();

		}

	}

	/** FACEBOOK */

	FacebookOAuth.FacebookOAuthListener facebookOAuthListener = new FacebookOAuth.FacebookOAuthListener() {

		@Override
		public void onLoginStart() {
			Toast.makeToast(activity,"Start login");

		}

		@Override
		public void onLoginError(String message) {
			Toast.makeToast(activity,"Login failed: " + message);
		}

		@Override
		public void onLoginComplete() {
			Toast.makeToast(activity,"Login completed");

			// Runs once a login started from facebook() succeeds, so the photo goes up without a
			// second button press.
			uploadImageInFacebook();

		}

		// Cancelling login leaves the dialog open and starts no upload.
		@Override
		public void onLoginCancel() {

		}

		@Override
		public void onIdRequestStart() {

		}

		@Override
		public void onIdRequestError(String message) {
			Toast.makeToast(activity,"Request error: " + message);
		}

		@Override
		public void onIdRequestComplete(String id, String name) {

		}

	};
	
	FacebookUtils.FacebookPostListener facebookPostListener = new FacebookUtils.FacebookPostListener() {

		@Override
		public void onWallPostStart(String message) {


		}

		@Override
		public void onWallPostFailed(String message) {

		}

		@Override
		public void onWallPostComplete(String message) {

		}

		@Override
		public void onPhotoUploadStart() {
			progress = DialogUtils.showProgress(getContext(), "Uploading...");
			Toast.makeToast(activity,"Start upload");
		}

		@Override
		public void onPhotoUploadFailed(String message) {
			Toast.makeToast(activity,"Upload the photo is failed: " + message);
			progress.dismiss();

		}

		@Override
		public void onPhotoUploadComplete(String message) {
			Toast.makeToast(activity,"Upload the photo is success");

			progress.dismiss();

		}
	};

	/**
	 * Writes the photo to a file on every call and uploads it with a fixed caption; progress and
	 * results come back through facebookPostListener, and exceptions from the call are only
	 * printed.
	 */
	protected void uploadImageInFacebook() {

		final File imageFile = MakeupGirlUtils.imageFile(photo);

		try {
			FacebookUtils.uploadImage("Free and Fun Selena Gomez Make Up Game for Android http://makeup.example/get", imageFile);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
