package com.lb.library;

/**
 * Reads the values handed over through DataHolder (same store).
 */
public class DataCache {
    public static Object get(String key, boolean remove) {
        return DataHolder.get(key, remove);
    }
}
