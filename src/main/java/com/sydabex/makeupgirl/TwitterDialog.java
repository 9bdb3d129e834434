/*
 * Asks for a Twitter username and password and, when the login button is pressed, saves the bitmap
 * to a file and uploads it with a fixed caption through TwitPic in an AsyncTask. A progress dialog
 * is shown before the file is written and is dismissed on every outcome. The result is a failure
 * when the response is null or its status is not "ok". Only a successful upload closes the dialog.
 */
package com.sydabex.makeupgirl;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sydabex.log.Toast;
import com.sydabex.makeupgirl.utils.MakeupGirlUtils;
import com.harrison.lee.twitpic4j.TwitPic;
import com.harrison.lee.twitpic4j.TwitPicResponse;
import com.harrison.lee.twitpic4j.exception.TwitPicException;
import com.norroza.makeupgirl.R;

import java.io.File;
import java.io.IOException;

public class TwitterDialog extends Dialog {

	/**
	 * Set on the UI thread by the click handler before the task starts, then read by
	 * doInBackground.
	 */
	private File picture;
	private ProgressDialog progress;
	private Bitmap photo;
	private EditText username;
	private EditText password;
	
	OnDismissListener onDismissListener = new OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {

		}
	};
	private View.OnClickListener loginListenner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Progress is shown before the file is written, so the null branch below has to
			// dismiss it itself.
			showProgress();
			
			picture = MakeupGirlUtils.imageFile(photo);
			
			if (picture == null) {
				Toast.makeToast(getContext(), "Please, check your sdcard") ;
				progress.dismiss();
				return;
			}

			// The credentials arrive in doInBackground as params[0] and params[1], in this order.
			new PostTwitPic().execute(username.getText().toString(), password
					.getText().toString());

		}
	};

	public TwitterDialog(Context context, Bitmap photo) {
		super(context);

		setTitle("Twitter");

		setContentView(R.layout.twitter_login_dialog);

		this.photo = photo;

		username = (EditText) findViewById(R.id.edittext_twitter_username);
		password = (EditText) findViewById(R.id.edittext_twitter_password);

		Button login = (Button) findViewById(R.id.button_twitter_login_upload);
		login.setOnClickListener(loginListenner);
		setOnDismissListener(onDismissListener);
	}

	protected void showProgress() {
		// A new progress dialog replaces the field on each attempt.
		progress = new ProgressDialog(getContext(), R.style.ProgressDialog);
		progress.show();
	}

	class PostTwitPic extends AsyncTask<String, String, TwitPicResponse> {

		@Override
		protected TwitPicResponse doInBackground(String... params) {
			// Runs off the UI thread; an IO or TwitPic exception leaves the response null, which
			// onPostExecute reports as a failure.
			TwitPic tpRequest = new TwitPic(params[0], params[1]);
			TwitPicResponse tpResponse = null;
			try {
				tpResponse = tpRequest.uploadAndPost(picture,
						"Free and Fun Selena Gomez Make Up Game for Android http://makeup.example/get");
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TwitPicException e) {
				e.printStackTrace();
			}

			return tpResponse;
		}

		@Override
		protected void onPostExecute(TwitPicResponse result) {
			super.onPostExecute(result);

			progress.dismiss();

			if(result == null){
				Toast.makeToast(getContext(), "Login or Upload failed") ;
				return;
			}

			// With the constant first, a null status counts as a failure instead of throwing.
			if (!"ok".equals(result.getStatus())) {
				Toast.makeToast(getContext(), "Login or Upload failed") ;
			} else {
				Log.i("TwitterDialog.PostTwitPic.onPostExecute()", "dev----> " + result.getMediaUrl()) ;
				Toast.makeToast(getContext(), "Login or Upload success") ;
				// The dialog stays open after a failure so the user can try again.
				TwitterDialog.this.dismiss();
			}
		}

	}

}
