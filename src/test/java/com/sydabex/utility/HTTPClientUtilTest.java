package com.sydabex.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.sydabex.makeupgirl.StandInRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HTTPClientUtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	@Rule
	public StandInRule standIn = new StandInRule();
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = standIn.serve(StandInServer.WWW);
	}

	@Test
	public void readsAPageAndAnImage() throws Exception {
		String page = new String(Files.readAllBytes(new File(StandInServer.WWW, "makeup.example/news.xml").toPath()),
				StandardCharsets.UTF_8);
		assertEquals(page, HTTPClientUtil.getString("http://makeup.example/news.xml"));
		Bitmap logo = HTTPClientUtil.loadBitmapfromURL("http://makeup.example/logo.png");
		assertEquals(64, logo.getWidth());
		assertEquals(Color.rgb(240, 100, 170), logo.getPixel(10, 10));
	}

	@Test
	public void readsAPageAsUtf8() throws Exception {
		File page = new File(folder.getRoot(), "makeup.example/news.xml");
		page.getParentFile().mkdirs();
		Files.write(page.toPath(), "<title>Crème brûlée</title>".getBytes(StandardCharsets.UTF_8));
		server.stop();
		standIn.serve(folder.getRoot());
		assertEquals("<title>Crème brûlée</title>", HTTPClientUtil.getString("http://makeup.example/news.xml"));
	}

	@Test
	public void nullWhereNothingAnswers() throws Exception {
		server.stop();
		assertNull(HTTPClientUtil.getString("http://makeup.example/news.xml"));
		assertNull(HTTPClientUtil.loadBitmapfromURL("http://makeup.example/logo.png"));
	}
}
