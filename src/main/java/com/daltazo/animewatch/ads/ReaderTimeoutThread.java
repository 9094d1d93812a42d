/*
 * Reuses StreamTimeoutThread's polling loop but overrides watched, so on timeout the reader rather
 * than the stream is closed; reader must be set before the thread starts.
 */
package com.daltazo.animewatch.ads;

import java.io.Closeable;
import java.io.Reader;

/**
 * Watchdog for a page read: closes the reader when no line came for a while.
 */
public class ReaderTimeoutThread extends StreamTimeoutThread {
	public volatile Reader reader;

	@Override
	protected Closeable watched() {
		return reader;
	}
}
