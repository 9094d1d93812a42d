package com.appbrain.f;

/**
 * Stand-in for the ad SDK's response holder: body, extra and error text.
 */
class b {
	final byte[] a;
	final byte[] b;
	final String c;

	b(byte[] a, byte[] b, String c) {
		this.a = a;
		this.b = b;
		this.c = c;
	}
}
