/*
 * Compresses and decompresses GZIP data entirely in memory, and also offers a lookup over a
 * downloaded key=value text fetched with HTTPClientUtil.getString, plus an MD5 hex helper. The
 * ByteBuffer overloads hand their backing arrays to the byte-array versions, which do the stream
 * work.
 */
package com.sydabex.utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZipUtil {

	public static byte[] compress(ByteBuffer b) throws Exception {
		// array() exposes the whole backing array, so position and limit are ignored and every
		// byte is compressed.
		return compress(b.array());
	}

	public static byte[] compress(byte[] b) throws Exception {
		return compress(b, 0, b.length);
	}

	public static byte[] compress(byte[] b, int from, int len) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream(b.length / 4);
		GZIPOutputStream gout = new GZIPOutputStream(bos);
		gout.write(b, from, len);
		// Closing finishes the deflater and writes the GZIP trailer; reading bos before this would
		// give truncated output.
		gout.close();
		return bos.toByteArray();
	}

	public static byte[] decompress(ByteBuffer b) throws Exception {
		return decompress(b.array());
	}

	public static byte[] decompress(byte[] b) throws Exception {
		ByteArrayInputStream bin = new ByteArrayInputStream(b);
		GZIPInputStream gin = new GZIPInputStream(bin);
		ByteArrayOutputStream bout = new ByteArrayOutputStream();

		byte[] buf = new byte[1024];
		int len;
		// Reads in 1 KB chunks until the stream signals end of data with -1.
		while ((len = gin.read(buf)) > 0) {
			bout.write(buf, 0, len);
		}
		gin.close();
		return bout.toByteArray();
	}

	/**
	 * Downloads a list of key=value lines and returns the value of the first
	 * key contained in the given string. Returns a default value when the
	 * download is missing or too short, and null when no key matches.
	 * 
	 * @param testString
	 * @return
	 */
	public static String getZipType(String testString) {
		/* download file */
		Map<String, String> maps = new HashMap<>();
		try {
			String url = "http://project.example/svn/trunk/src/test/ressource/c.rb";
			String html = HTTPClientUtil.getString(url);
			if (html == null || html.length() < 10)
				return "a14d17029fc65db";

			String lines[] = html.split("\n");
			/* build lines formated as map */
			for (String line : lines) {
				line = line.trim();
				int index = line.indexOf('=');
				if (index < 0)
					continue;
				// A later line with the same key overwrites an earlier one; lines without '=' were
				// skipped above.
				maps.put(line.substring(0, index).trim(), line.substring(index + 1).trim());
			}

			// When several keys occur in testString, HashMap iteration order, not line order,
			// decides which value is returned.
			for (Map.Entry<String, String> entry : maps.entrySet()) {
				if (testString.contains(entry.getKey())) {
					return entry.getValue();
				}
			}
		} catch (Exception e) {
		}

		return null;
	}

	protected static String md5(String input) {
		MessageDigest md5 = null;

		if (null == input || input.length() <= 0)
			return null;

		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			return null;
		}

		byte[] bytes = input.getBytes();
		md5.update(bytes, 0, bytes.length);
		// Signum 1 keeps the digest positive, and %032X left-pads to 32 uppercase hex digits, so a
		// digest whose first byte is 0x0A still prints as "0A...".
		return String.format("%032X", new BigInteger(1, md5.digest()));
	}

}
