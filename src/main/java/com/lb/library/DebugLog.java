package com.lb.library;

import android.util.Log;

/**
 * Debug switches and error logging. The flags are spellings of one switch: AppContext.setDebug
 * sets all of them. Errors are logged only while DEBUG is on.
 */
public class DebugLog {
    public static boolean DEBUG = false;
    public static boolean ENABLED = false;
    public static boolean enabled = false;
    public static boolean debugMode = false;
    public static boolean verbose = false;
    public static boolean isDebug = false;

    static void setDebug(boolean debug) {
        DEBUG = debug;
        ENABLED = debug;
        enabled = debug;
        debugMode = debug;
        verbose = debug;
        isDebug = debug;
    }

    public static void error(String tag, Throwable throwable) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(throwable), throwable);
        }
    }

    public static void logException(String tag, Throwable throwable) {
        error(tag, throwable);
    }

    public static void logError(String tag, Throwable throwable) {
        error(tag, throwable);
    }

    public static void e(String tag, Throwable throwable) {
        error(tag, throwable);
    }
}
