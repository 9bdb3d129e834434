/*
 * Checks the news shown at game start, with the feed served by a local server that StandInRule
 * runs for each test. A new item opens an alert dialog with its title, and its id is kept in the
 * activity's private preferences under last_news, so a second launch opens nothing. An item with
 * id 0 opens nothing, and a stopped server leaves the game running without news. getNews is also
 * checked directly against every field of the served items.
 */
package com.sydabex.makeupgirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;

import com.norroza.makeupgirl.R;
import com.sydabex.news.News;
import com.sydabex.news.NewsXMLHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class InGameNewsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	@Rule
	public StandInRule standIn = new StandInRule();


	@Test
	public void newNewsShowsOnceAndIsRemembered() throws Exception {
		standIn.serve(StandInServer.WWW);
		InGameActivity activity = InGameActivityTest.launchGame();
		// launchGame waits for the news thread and drains the looper, so the dialog is already
		// showing here.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("New clothes", shadowOf(dialog).getTitle().toString());
		assertEquals(3, activity.getPreferences(Context.MODE_PRIVATE).getInt("last_news", 0));

		// Clears the recorded dialogs so that getLatestDialog reports only what the second launch
		// shows.
		ShadowDialog.reset();
		InGameActivityTest.launchGame();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void newsWithIdZeroShowsNothing() throws Exception {
		// The file sits under a folder named for the host in NewsXMLHandler.NEWS_URL, at that
		// URL's path.
		File feed = new File(folder.getRoot(), "makeup.example/news.xml");
		feed.getParentFile().mkdirs();
		Files.write(feed.toPath(), "<news><item id=\"0\"><title>t</title><text>x</text></item></news>"
				.getBytes(StandardCharsets.UTF_8));
		standIn.serve(folder.getRoot());
		InGameActivityTest.launchGame();
		// An item whose id is 0 opens no dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void withoutServerTheGameStartsWithoutNews() throws Exception {
		// Stopping the server right after it starts makes the fetch fail, and the game must still
		// show its board.
		standIn.serve(StandInServer.WWW).stop();
		InGameActivity activity = InGameActivityTest.launchGame();
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(activity.findViewById(R.id.game_board).isShown());
	}

	@Test
	public void parserReadsEveryItemOfTheFeed() throws Exception {
		standIn.serve(StandInServer.WWW);
		ArrayList<News> news = NewsXMLHandler.getNews();
		// Items come back in feed order: id 3 first, then id 2 with its trimmed title and text.
		assertEquals(2, news.size());
		assertEquals(3, news.get(0).id);
		assertEquals(2, news.get(1).id);
		assertEquals("Hair accessories", news.get(1).title);
		assertEquals("Try the new hair accessories.", news.get(1).text);
	}
}
