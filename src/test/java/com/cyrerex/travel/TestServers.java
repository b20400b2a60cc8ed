package com.cyrerex.travel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import java.time.Duration;
import java.util.concurrent.Callable;

import server.ApiServer;

/** Starts the API stand-in once and points the app's HTTP at it; waits on the main looper. */
public final class TestServers {

	private static ApiServer api;

	private TestServers() {
	}

	public static synchronized void start() throws java.io.IOException {
		if (api == null) {
			api = ApiServer.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(api.port()));
		}
	}

	/** Idles the main looper until cond holds (the servers answer on other threads). */
	public static void waitFor(Callable<Boolean> cond) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (!cond.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out");
				}
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
