/*
 * Stand-in for the com.github.kimkevin CachePot library (not served by Maven Central): a working
 * in-memory object store with only the members this app calls.
 */
package com.github.kimkevin.cachepot;

import java.util.HashMap;
import java.util.Map;

/**
 * A process-wide store that hands objects from one screen to another: {@link #push} keeps a value
 * under a key, {@link #pop} returns it once and forgets it.
 */
public final class CachePot {

    private static final CachePot INSTANCE = new CachePot();

    private final Map<String, Object> store = new HashMap<String, Object>();

    private CachePot() {
    }

    public static CachePot getInstance() {
        return INSTANCE;
    }

    /** Keeps value under key, replacing whatever was held there. */
    public synchronized void push(String key, Object value) {
        store.put(key, value);
    }

    /** Returns the value held under key and removes it; null when nothing is held. */
    public synchronized Object pop(String key) {
        return store.remove(key);
    }
}
