package com.daltazo.animewatch.cache;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Bounded cache: the oldest entry is evicted when full, and an entry is
 * dropped after it has been read more than maxHits times.
 */
public class MemoryCache {

    // Variables
    protected int capacity = 0;
    protected int maxHits;
    protected Hashtable map;
    protected Queue order;

    // Constructor
    public MemoryCache(int capacity) {
        // An entry is removed on its 16th read, and that read still returns the value.
        this.maxHits = 15;
        this.capacity = capacity;
        map = new Hashtable();
        order = new LinkedList();
    }

    // Get element from cache
    // Params: key
    // Returns: appropriate element or null if not found
    public synchronized Object get(Object key) {
        CacheEntry entry = (CacheEntry) map.get(key);
        if (entry == null)
            return null;
        else {
            entry.hits++;
            if (entry.hits > maxHits) {
                // Drops the key from both structures so map and queue stay in step.
                order.remove(key);
                map.remove(key);
            }
            return entry.value;
        }
    }

    // Put element to cache
    // Params: key, value
    public synchronized void put(Object key, Object value) {
        putOrReplace(key, value, false);
    }

    // Put element to cache
    // Params: key, value, replace
    public synchronized void putOrReplace(Object key, Object value, boolean replace) {
        // Replacing removes the key first, so the new value goes to the back of the queue as the
        // newest entry.
        if (replace) {
            if (map.containsKey(key))
                order.remove(key);
            map.remove(key);
        }

        // Without replace, an existing key keeps its old value and queue position.
        if (!(map.containsKey(key))) {
            // Null keys or values are ignored.
            if (value != null && key != null) {
                if (map.size() >= capacity) {
                    // Capacity reached: discard elements
                    Object toDelete = order.poll();
                    map.remove(toDelete);
                }
                if (order.offer(key)) {
                    map.put(key, new CacheEntry(value));
                }
            }
        }

        // Wakes any thread waiting on this cache's monitor.
        notifyAll();
    }
}
