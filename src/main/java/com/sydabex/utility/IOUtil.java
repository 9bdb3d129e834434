package com.sydabex.utility;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;

public class IOUtil {

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String getStreamContentAsUTF8String(InputStream in) throws IOException {
		try {
			return IOUtils.toString(in, "UTF-8");
		} finally {
			// The stream is closed in finally, so it is closed even when reading fails.
			in.close();
		}
	}
}
