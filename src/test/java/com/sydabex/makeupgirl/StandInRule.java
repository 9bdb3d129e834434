package com.sydabex.makeupgirl;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import standin.StandInServer;

/**
 * Runs the stand-in server for one test, with the JVM's proxy settings pointed at it, and stops it
 * after the test.
 */
public class StandInRule extends ExternalResource {
	private StandInServer server;

	public StandInServer serve(File www) throws Exception {
		server = new StandInServer(www);
		// Points the JVM's proxy settings at the server, so requests to other hosts reach it.
		server.proxyOn();
		return server;
	}

	@Override
	protected void after() {
		// server is null when the test never called serve.
		if (server != null) {
			// The proxy is reset before the server stops, so later tests do not go through a dead
			// proxy.
			server.proxyOff();
			try {
				server.stop();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
