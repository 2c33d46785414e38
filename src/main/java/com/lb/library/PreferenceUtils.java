package com.lb.library;

/**
 * Reads the values handed over through DataHolder (same store).
 */
public class PreferenceUtils {
    public static Object value(String key, boolean remove) {
        return DataHolder.get(key, remove);
    }
}
