/*
 * Wraps a cached value with its read count.
 */
package com.daltazo.animewatch.cache;

public class CacheEntry {

	public Object value;
	public int hits;

	public CacheEntry(Object value) {
		this.value = value;
		this.hits = 0;
	}

}
