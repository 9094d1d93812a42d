package com.appbrain.g;

/**
 * Stand-in for the ad SDK's message: it holds its encoded bytes.
 */
public class c {
	private final byte[] bytes;

	public c(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] d() {
		return bytes;
	}
}
