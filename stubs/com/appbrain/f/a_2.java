package com.appbrain.f;

/**
 * Stand-in for the ad SDK's message codec: a message goes out as its bytes, and a response's
 * bytes come back as its body.
 */
public class a_2 {
	public static byte[] a(com.appbrain.g.c message) {
		return message.d();
	}

	public com.appbrain.g.a_2 a(byte[] bytes) {
		return new com.appbrain.g.a_2(new com.appbrain.g.c(bytes), null, null);
	}
}
