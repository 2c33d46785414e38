package com.lb.library;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory hand-over of objects between screens (bitmaps, lists, params that do not fit in an
 * Intent). One value per key: a put replaces the pending value. get(key, true) takes the value
 * out, get(key, false) only peeks.
 */
public class DataHolder {
    private static final Map<String, Object> sData = new HashMap<>();

    public static void put(String key, Object value) {
        synchronized (sData) {
            sData.put(key, value);
        }
    }

    public static Object get(String key, boolean remove) {
        synchronized (sData) {
            return remove ? sData.remove(key) : sData.get(key);
        }
    }
}
