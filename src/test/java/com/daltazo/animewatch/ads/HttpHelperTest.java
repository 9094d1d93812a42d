/*
 * Checks that encodeUrl turns spaces into %20 in both the path and the query.
 */
package com.daltazo.animewatch.ads;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HttpHelperTest {
	@Test
	public void encodeUrlKeepsSpacesInThePath() {
		assertEquals("http://apps.example/ad%20one.png?q=a%20b", HttpHelper.encodeUrl("http://apps.example/ad one.png?q=a b"));
	}
}
