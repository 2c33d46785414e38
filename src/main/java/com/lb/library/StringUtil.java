/*
 * Null-safe emptiness check: null and zero-length sequences both count as empty.
 */
package com.lb.library;

public class StringUtil {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
