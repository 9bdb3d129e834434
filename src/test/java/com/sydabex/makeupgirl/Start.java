/*
 * Finds the launcher activity through the package manager's launch intent for this package, rather
 * than naming a class, and starts it with that intent. It snapshots the running threads before the
 * build, joins the ones the launch started and idles the main looper, so the picture shows the
 * state after the news fetch. The decor view is then drawn into a bitmap of the window's own size
 * and compressed as a PNG.
 */
package com.sydabex.makeupgirl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Set;

import standin.StandInServer;

/**
 * Starts the program as the launcher does, with the stand-in server up, and writes the window to
 * target/start.png. Run it with the README's start command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Rule
	public StandInRule standIn = new StandInRule();

	@Test
	public void start() throws Exception {
		standIn.serve(StandInServer.WWW);
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Set<Thread> before = Threads.running();
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		Threads.joinStartedSince(before);
		shadowOf(Looper.getMainLooper()).idle();

		View window = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		// The path is relative to the working directory, so a target folder must exist there when
		// the test runs.
		FileOutputStream out = new FileOutputStream("target/start.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Started " + launcher.getName() + "; the window is in target/start.png");
	}
}
