package com.appbrain.g;

/**
 * Stand-in for the ad SDK's parsed response: a body, an optional extra and an optional error.
 */
public class a_2 {
	private final c body;
	private final c extra;
	private final String error;

	public a_2(c body, c extra, String error) {
		this.body = body;
		this.extra = extra;
		this.error = error;
	}

	public boolean t() {
		return body == null;
	}

	public c h() {
		return body;
	}

	public boolean E() {
		return extra != null;
	}

	public c F() {
		return extra;
	}

	public boolean p() {
		return error != null;
	}

	public String r() {
		return error;
	}
}
