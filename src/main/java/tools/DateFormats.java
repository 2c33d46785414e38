package tools;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats of the editors. A new instance is returned on every call because SimpleDateFormat
 * must not be shared between threads. format() takes a Date or a time in milliseconds.
 */
public class DateFormats {

    /**
     * Display name of a new draft, e.g. "2024-05-01 14:30".
     */
    public static SimpleDateFormat getDraftDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    }

    public static SimpleDateFormat getDateFormat() {
        return getDraftDateFormat();
    }

    public static SimpleDateFormat getFormatter() {
        return getDraftDateFormat();
    }

    /**
     * Base name of a saved image, e.g. "20240501_143005_123", so names sort by time.
     */
    public static SimpleDateFormat getFileNameFormat() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US);
    }
}
