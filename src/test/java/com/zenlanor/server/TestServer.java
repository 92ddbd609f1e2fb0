/*
 * Starts ContentServer for a test on its fixed port, and lets a test wait for replies by running
 * the Robolectric main looper until a condition holds.
 */
package com.zenlanor.server;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Starts the content server for a test, and waits for replies delivered on the main thread. */
public final class TestServer {

	public static final int PORT = ContentServer.PORT;

	private TestServer() {
	}

	/** The server on PORT with the given data folder; stop it in @After. */
	public static ContentServer start(File dataDir) throws IOException {
		return new ContentServer(dataDir).start(PORT);
	}

	/** Runs the main looper until the condition holds; fails after about 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		long giveUp = System.currentTimeMillis() + 10000;
		while (true) {
			// idle runs every task queued on the main looper, so callbacks posted from server or
			// worker threads run here before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > giveUp) {
				fail("condition not met within 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
