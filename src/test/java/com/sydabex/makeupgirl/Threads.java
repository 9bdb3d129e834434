package com.sydabex.makeupgirl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Waits for the work that the program hands to other threads: the plain threads it starts, such
 * as the news fetch of onCreate, and answers that come back to the main looper.
 */
public final class Threads {

	public static Set<Thread> running() {
		// A copy, so later changes to the set of running threads do not alter it.
		return new HashSet<Thread>(Thread.getAllStackTraces().keySet());
	}

	public static void joinStartedSince(Set<Thread> before) throws InterruptedException {
		for (Thread thread : running()) {
			// Only non-daemon threads with the default name Thread-N, as a plain new Thread()
			// gets, are joined; pool and runner threads are left alone.
			if (!before.contains(thread) && !thread.isDaemon() && thread.getName().startsWith("Thread-")) {
				// Each join waits at most ten seconds, and a thread still alive after that is left
				// running.
				thread.join(10000);
			}
		}
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// 400 tries of 25 ms come to ten seconds. The looper is idled each time, so answers posted
		// to it run.
		for (int i = 0; i < 400 && !condition.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checks the condition once more, failing the test when the time ran out.
		assertTrue(condition.call());
	}
}
