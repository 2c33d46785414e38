/*
 * Stand-in for the face/beauty render engine, which can't be had here: registering the engine
 * with its licence. The stand-in keeps the log levels and always reports success, at once.
 */
package engine;

import android.content.Context;

import callback.RegisterCallback;
import config.BundleConfig;
import log.LogConfig;

public final class FuEngine {

    private static LogConfig.Level logLevel;
    private static LogConfig.Level reportLevel;

    private FuEngine() {
    }

    public static void setLogLevel(LogConfig.Level level) {
        logLevel = level;
    }

    public static void setReportLevel(LogConfig.Level level) {
        reportLevel = level;
    }

    public static void register(Context context, BundleConfig config, RegisterCallback callback) {
        callback.onSuccess(0, "stand-in engine registered");
    }
}
