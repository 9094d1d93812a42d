/*
 * Checked exception whose getMessage returns the text kept in its own field.
 */
package com.daltazo.animewatch.source;

public class ScrapeException extends Exception{
	private String message = "";
	
	public ScrapeException(String message){
		this.message = message;
	}
	
	public String getMessage(){
		return message;
	}
}
