package com.lb.library;

/**
 * Reads and writes the values handed over through DataHolder (same store). Nothing is
 * persisted.
 */
public class PreferenceUtil {
    public static Object getValue(String key, boolean remove) {
        return DataHolder.get(key, remove);
    }

    public static void putString(String key, String value) {
        DataHolder.put(key, value);
    }
}
