/*
 * The three equality names all reduce to equals, where the same reference, including two nulls, is
 * equal and otherwise a's equals decides. The parsers trim the text first and return the default
 * for null or text that does not parse.
 */
package com.lb.library;

/**
 * Null-safe equality, comparison and number parsing.
 */
public class ObjectUtil {
    public static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static boolean isEqual(Object a, Object b) {
        return equals(a, b);
    }

    public static boolean equal(Object a, Object b) {
        return equals(a, b);
    }

    /**
     * null sorts first. Two whole numbers compare by value ("9" < "100"), anything else as text.
     */
    public static int compare(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        try {
            // Both strings must parse after trimming, so " 7" and "7" compare as 0. If either
            // fails, including a number beyond the long range, the untrimmed strings are compared
            // as text.
            return Long.compare(Long.parseLong(a.trim()), Long.parseLong(b.trim()));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    public static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Text outside the int range, such as "3000000000", also throws here and so returns
            // the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String value, float defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
