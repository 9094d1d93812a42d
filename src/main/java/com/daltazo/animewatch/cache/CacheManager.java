/*
 * Shared URL-keyed string cache over a 20-entry MemoryCache: the oldest entries go first, and an
 * entry is dropped after its sixteenth read.
 */
package com.daltazo.animewatch.cache;

public class CacheManager {
	
	private MemoryCache cache;
	public static CacheManager instance = null;
	
	public static CacheManager getInstance() {
		if(instance == null) {
			instance = new CacheManager();
		}
		
		return instance;
	}
	
	public CacheManager() {
		cache = new MemoryCache(20);
	}
	
	public String get(String url) {
		return (String)cache.get(url);
	}
	
	public void put(String url, String data) {
		cache.put(url, data);
	}

}
