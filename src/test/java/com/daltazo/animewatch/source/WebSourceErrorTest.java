/*
 * Checks the error text each source throws for a page that lacks a player or lacks details, that
 * an unreachable host gives the connection error on both GET and POST, that a form post reads the
 * same page text as a GET, and how long the page cache keeps an entry.
 */
package com.daltazo.animewatch.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.daltazo.animewatch.cache.CacheManager;

import java.net.ServerSocket;

import org.junit.Test;

/** The error messages, the form post and the page cache that the sources' jobs rest on. */
public class WebSourceErrorTest extends Sites {
	/** The message of what job throws, or null when it throws nothing. */
	static String message(Job job) {
		// Any Exception counts, and its message, which may itself be null, is what the tests
		// compare.
		try {
			job.run();
			return null;
		} catch (Exception e) {
			return e.getMessage();
		}
	}

	/**
	 * Lets the lambdas throw checked exceptions, which Runnable can't.
	 */
	interface Job {
		void run() throws Exception;
	}

	/** Points the HTTP proxy at a port nobody listens on while job runs. */
	static String offline(Job job) throws Exception {
		String port = System.getProperty("http.proxyPort");
		// Port 0 asks the system for a free port, and closing the socket at once leaves nothing
		// listening there, so connections through the proxy are refused.
		ServerSocket socket = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
		socket.close();
		try {
			return message(job);
		} finally {
			// Restored in finally, so a failing job doesn't leave later tests offline.
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void pageWithoutPlayerIsABrokenLink() {
		// These are show pages, which have no player, so asking them for video links must fail.
		String[][] showPages = { { "1", "http://www.animeonhand.com/anime/naruto" },
				{ "2", "http://www.chia-anime.com/anime/naruto" },
				{ "21", "http://www.chia-anime.com/watch-anime-dub/naruto/" },
				{ "3", "http://www.animefront.com/anime/naruto/" } };
		for (String[] page : showPages) {
			WebSource source = SourceUtil.createSource(Integer.parseInt(page[0]));
			// The source id is the assertion message, so a failure names its source.
			assertEquals(page[0], source.brokenLinkError, message(() -> source.getVideoLinks(page[1])));
		}
	}

	@Test
	public void pageWithoutDetailsIsAParsingError() {
		// These are episode pages, which lack the show details.
		String[][] episodePages = { { "1", "http://www.animeonhand.com/anime/naruto/episode-1" },
				{ "2", "http://www.chia-anime.com/episode/naruto/1" },
				{ "21", "http://www.chia-anime.com/watch-anime-dub/naruto/1" },
				{ "3", "http://www.animefront.com/anime/naruto/episode-1/" } };
		for (String[] page : episodePages) {
			WebSource source = SourceUtil.createSource(Integer.parseInt(page[0]));
			assertEquals(page[0], source.parsingError, message(() -> source.getAnimeDetails(page[1])));
		}
	}

	@Test
	public void unreachableHostIsAConnectionError() throws Exception {
		WebSource source = SourceUtil.createSource(3);
		String url = "http://www.animefront.com/anime-index/";
		assertEquals(source.connectionFailedError, offline(() -> source.downloadPage(url, null)));
		assertEquals(source.connectionFailedError, offline(() -> source.postForm(url, new String[] { "q=naruto" }, null)));
	}

	@Test
	public void formPostReadsACompressedReply() throws Exception {
		WebSource source = SourceUtil.createSource(3);
		String url = "http://www.animefront.com/anime-index/";
		// Posting a search to the index must give the same text as reading it, so the reply is
		// decoded to the same page.
		assertEquals(source.downloadPage(url, null), source.postForm(url, new String[] { "q=naruto" }, null));
	}

	@Test
	public void cacheServesRepeatReadsUpToItsLimits() throws Exception {
		WebSource source = SourceUtil.createSource(3);
		String url = "http://www.animefront.com/anime-index/";
		// This read goes to the network and fills the cache.
		String page = source.downloadPage(url, null);
		// The entry is read 16 times without the network and dropped on the 16th read.
		assertNull(offline(() -> {
			for (int i = 0; i < 16; i++) {
				assertEquals(page, source.downloadPage(url, null));
			}
		}));
		// Once the entry is gone, the next read needs the network, which is down, and fails.
		assertEquals(source.connectionFailedError, offline(() -> source.downloadPage(url, null)));

		CacheManager cache = CacheManager.getInstance();
		// 21 entries, u0 to u20, are one more than the cache keeps, so the oldest entry, u0, is
		// dropped while u1 stays.
		for (int i = 0; i <= 20; i++) {
			cache.put("u" + i, "page " + i);
		}
		assertNull(cache.get("u0"));
		assertEquals("page 1", cache.get("u1"));
	}
}
