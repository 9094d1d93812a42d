/*
 * Polls every 200 ms and, once more than 30000 ms pass since lastReadTime, closes watched() and
 * ends. Example: with the last chunk at time t, the first poll after t + 30000 closes it, up to
 * about 200 ms late.
 */
package com.daltazo.animewatch.ads;

import java.io.Closeable;
import java.io.InputStream;

/**
 * Watchdog for a download: closes the stream when no data came for a while, so a hung read ends
 * in the caller's error. The caller refreshes lastReadTime after each chunk and sets stopped when
 * done.
 */
public class StreamTimeoutThread extends Thread {
	static final long TIMEOUT = 30000L;

	public volatile InputStream stream;
	/**
	 * Must be set before start: left at 0, the first check sees the whole epoch elapsed and closes
	 * at once.
	 */
	public volatile long lastReadTime;
	public volatile boolean stopped = false;

	public StreamTimeoutThread() {
		// A daemon thread, so a watchdog that is still running does not keep the JVM alive.
		setDaemon(true);
	}

	protected Closeable watched() {
		return stream;
	}

	@Override
	public void run() {
		try {
			while (!stopped) {
				if (System.currentTimeMillis() - lastReadTime > TIMEOUT) {
					watched().close();
					return;
				}
				sleep(200L);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
