/*
 * Serializable bundle of a code, a message and a page number, all public and filled by the
 * constructor.
 */
package com.daltazo.animewatch.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Result implements Serializable {

	public int code;
	public String message;
	public int page;

	public Result(int code, String message, int page) {
		this.code = code;
		this.message = message;
		this.page = page;
	}
}
