package com.lb.library;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes the stack trace of an uncaught exception to files/crash.log (the latest crash only),
 * then hands the exception to the handler that was installed before init.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private static final CrashReporter INSTANCE = new CrashReporter();

    private File mLogFile;
    private Thread.UncaughtExceptionHandler mPreviousHandler;

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (mLogFile != null) {
            return;
        }
        mLogFile = new File(context.getFilesDir(), "crash.log");
        mPreviousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try (PrintWriter writer = new PrintWriter(new FileWriter(mLogFile))) {
            writer.println("time: " + System.currentTimeMillis() + ", thread: " + thread.getName());
            throwable.printStackTrace(writer);
        } catch (Exception ignored) {
            // Reporting must never hide the original crash.
        }
        if (mPreviousHandler != null) {
            mPreviousHandler.uncaughtException(thread, throwable);
        }
    }
}
