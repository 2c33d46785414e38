package com.lb.library;

/**
 * Hands values over to a screen that is about to start, through DataHolder (same store).
 */
public class TempDataStore {
    public static void put(String key, Object value) {
        DataHolder.put(key, value);
    }

    public static Object get(String key, boolean remove) {
        return DataHolder.get(key, remove);
    }
}
