/*
 * Checked exception whose getMessage returns its own private message field.
 */
package com.daltazo.animewatch.source;

public class VideoException extends Exception{
	private String message;
	
	public String getMessage() {
		return message;
	}
}
