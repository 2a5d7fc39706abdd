/*
 * Store holding a NO_VALUE sentinel, a cache map, a stack of cache maps, a lock and a concurrent
 * per-key count map.
 */
package com.google.tagmanager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class ResourceStore {
    public static final Object NO_VALUE = new Object();
    private final Map<Object, Object> cache = new HashMap<>();
    private final LinkedList<Map<Object, Object>> cacheStack = new LinkedList<>();
    private final ConcurrentHashMap<TagKey, Integer> keyCounts = new ConcurrentHashMap<>();
    private final ReentrantLock lock = new ReentrantLock();

    ResourceStore() {
    }

    final void registerKey(TagKey k) {
        // put replaces any earlier count, so registering the same key again resets it to 0.
        this.keyCounts.put(k, 0);
    }
}
