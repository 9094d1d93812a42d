/*
 * A mutable pair of strings with public key and value.
 */
package com.daltazo.animewatch.model2;

public class KeyValue {
	public String key;
	public String value;

	public KeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
