/*
 * Every method writes one logcat line at debug, info or error level. The short forms forward to
 * log(message), log(tag, message) or error(tag, message). String.valueOf turns a null message into
 * the text "null" before it reaches Log.
 */
package utils;

import android.util.Log;

/**
 * Logcat output of the sign-in, campaign and ad code; a message without a tag is logged under
 * {@link #DEFAULT_TAG}.
 */
public final class Logger {

    public static final String DEFAULT_TAG = "ETimes";

    private Logger() {
    }

    /**
     * debug(message) lands here, so untagged debug lines all share DEFAULT_TAG.
     */
    public static void log(String message) {
        Log.d(DEFAULT_TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /**
     * logWithTag, d and debug(tag, message) are plain aliases of log(tag, message), so all of them
     * log at debug level.
     */
    public static void logWithTag(String tag, String message) {
        log(tag, message);
    }

    public static void d(String tag, String message) {
        log(tag, message);
    }

    public static void debug(String message) {
        log(message);
    }

    public static void debug(String tag, String message) {
        log(tag, message);
    }

    public static void logInfo(String message) {
        Log.i(DEFAULT_TAG, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /**
     * Same as error(tag, message), at error level.
     */
    public static void logError(String tag, String message) {
        error(tag, message);
    }
}
