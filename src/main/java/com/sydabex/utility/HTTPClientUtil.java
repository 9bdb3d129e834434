/*
 * Fetches URLs and returns the body either as text or as a decoded Bitmap. Both fetchers catch
 * every exception, log it, return null, and release their streams in finally through closeStream.
 */
package com.sydabex.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HTTPClientUtil {
	public static String getString(String url) {
		String result = null;
		HttpURLConnection conn = null;
		Reader reader = null;

		try {
			URL aURL = new URL(url);
			conn = (HttpURLConnection) aURL.openConnection();
			conn.setDoInput(true);
			// Output stays off, so the request goes out as a GET.
			conn.setDoOutput(false);
			conn.connect();

			reader = new InputStreamReader(conn.getInputStream(), "UTF-8");

			/* build content */
			StringBuffer content = new StringBuffer();
			int c;
			// Reads one char at a time, decoding as UTF-8 whatever charset the server declares.
			while ((c = reader.read()) != -1) {
				content.append((char) c);
			}
			result = content.toString();
		} catch (Exception e) {
			Log.e("", "Could not load page: " + url, e);
		} finally {
			// Runs on success and failure alike; conn is still null if the URL was malformed or
			// opening failed.
			closeStream(reader);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * 4 KB, used for both stream buffers and the copy chunk.
	 */
	private static final int IO_BUFFER_SIZE = 4 * 1024;

	/* Downloads an image and decodes it; returns null if loading fails */
	public static Bitmap loadBitmapfromURL(String path) {
		Bitmap bitmap = null;
		InputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(new URL(path).openStream(),
					IO_BUFFER_SIZE);
			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
			copy(in, out);
			// Flushing moves buffered bytes into dataStream; without it up to 4 KB at the end
			// would be missing from data.
			out.flush();
			final byte[] data = dataStream.toByteArray();
			// decodeByteArray returns null for bytes it cannot decode, so a non-image response
			// also yields null.
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			Log.e("", "Could not load photo: " + path, e);
		} finally {
			closeStream(in);
			closeStream(out);
		}
		return bitmap;
	}

	private static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// Close failures are only logged, so they never replace the method's result.
				Log.e("", "Could not close stream", e);
			}
		}
	}

	private static void copy(InputStream in, OutputStream out)
			throws IOException {
		byte[] b = new byte[IO_BUFFER_SIZE];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

}
