package com.lb.library;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Formats epoch milliseconds in the default time zone; a null pattern means
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String format(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern, Locale.US).format(new Date(timeMillis));
    }
}
