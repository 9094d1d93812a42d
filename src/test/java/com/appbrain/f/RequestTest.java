/*
 * Checks one failure path: an anonymous subclass of c whose a returns a com.appbrain.g.c built
 * from the request type string's bytes is given a null o, and calling b with a fresh p must then
 * throw com.appbrain.c.a_2 whose message is the network-error text.
 */
package com.appbrain.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import cmn.o;

import com.appbrain.b.p;

import org.junit.Test;

public class RequestTest {
	@Test
	public void noAnswerIsANetworkError() {
		c request = new c() {
			@Override
			protected com.appbrain.g.c a(p type, String requestType) {
				return new com.appbrain.g.c(requestType.getBytes());
			}
		};
		request.a((o) null);
		Exception e = assertThrows(com.appbrain.c.a_2.class, () -> request.b(new p(), "com.appbrain$ads"));
		assertEquals("There was a network error. Please try again.", e.getMessage());
	}
}
