package com.sydabex.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sydabex.makeupgirl.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GZipUtilTest {
	private static final String FALLBACK = "a14d17029fc65db";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	@Rule
	public StandInRule standIn = new StandInRule();


	@Test
	public void compressThenDecompressGivesTheBytesBack() throws Exception {
		byte[] data = "makeup makeup makeup girl".getBytes(StandardCharsets.UTF_8);
		assertArrayEquals(data, GZipUtil.decompress(GZipUtil.compress(data)));
		assertArrayEquals(Arrays.copyOfRange(data, 7, 13), GZipUtil.decompress(GZipUtil.compress(data, 7, 6)));
		assertArrayEquals(data, GZipUtil.decompress(ByteBuffer.wrap(GZipUtil.compress(ByteBuffer.wrap(data)))));
	}

	@Test
	public void zipTypeIsTheValueOfTheContainedKey() throws Exception {
		standIn.serve(StandInServer.WWW);
		assertEquals("application/zip", GZipUtil.getZipType("photos.zip"));
		assertNull(GZipUtil.getZipType("photo.png"));
	}

	@Test
	public void zipTypeFallsBackWithoutList() throws Exception {
		standIn.serve(StandInServer.WWW).stop();
		assertEquals(FALLBACK, GZipUtil.getZipType("photos.zip"));
	}

	@Test
	public void zipTypeFallsBackOnShortList() throws Exception {
		File list = new File(folder.getRoot(), "project.example/svn/trunk/src/test/ressource/c.rb");
		list.getParentFile().mkdirs();
		Files.write(list.toPath(), ".zip=z".getBytes(StandardCharsets.UTF_8));
		standIn.serve(folder.getRoot());
		assertEquals(FALLBACK, GZipUtil.getZipType("photos.zip"));
	}

	@Test
	public void md5IsThirtyTwoUppercaseHexDigits() {
		assertEquals("900150983CD24FB0D6963F7D28E17F72", GZipUtil.md5("abc"));
	}
}
