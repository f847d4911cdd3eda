/*
 * Thin wrapper over android.util.Log that gates each level on its own static flag and prefixes
 * every tag with a fixed client string and an underscore. Each level has two overloads: one takes
 * an explicit tag, and the other builds the tag from the runtime simple class name of the object
 * passed, so callers usually pass this. Messages are always built with String.format. The t
 * variants log at debug level and append the calling thread's CPU time.
 */
package com.samsung.android.strokesearch.app;

import android.os.SystemClock;

public class Log {
/*
 * Flag for each log level
 */
    private static boolean debuggingT = true;
    private static boolean debuggingD = true;
    private static boolean debuggingI = true;
    private static boolean debuggingW = true;
    private static boolean debuggingE = true;

/*
 * Prefix and separator for log tag.
 * TAG = CONST_PREFIX + SEPARATOR + (String)tag / class name
 */
    private static String CONST_PREFIX = "StrokeSearchClient";
    private static String CONST_SEPARATOR = "_";

    /**
     * The message is passed to String.format even when args is empty, so a literal percent sign in
     * a concatenated message is read as a format specifier and can throw.
     */
    public static void d(String tag, String format, Object... args) {
        if (debuggingD) {
            android.util.Log.d(CONST_PREFIX + CONST_SEPARATOR + tag, String.format(format, args));
        }
    }

    /**
     * Throws NullPointerException when obj is null, because the tag is taken from obj.getClass().
     */
    public static void d(Object obj, String format, Object... args) {
        if (debuggingD) {
            android.util.Log.d(CONST_PREFIX + CONST_SEPARATOR + obj.getClass().getSimpleName(), String.format(format, args));
        }
    }

    public static void i(String tag, String format, Object... args) {
        if (debuggingI) {
            android.util.Log.i(CONST_PREFIX + CONST_SEPARATOR + tag, String.format(format, args));
        }
    }

    public static void i(Object obj, String format, Object... args) {
        if (debuggingI) {
            android.util.Log.i(CONST_PREFIX + CONST_SEPARATOR + obj.getClass().getSimpleName(), String.format(format, args));
        }
    }

    public static void e(String tag, String format, Object... args) {
        if (debuggingE) {
            android.util.Log.e(CONST_PREFIX + CONST_SEPARATOR + tag, String.format(format, args));
        }
    }

    public static void e(Object obj, String format, Object... args) {
        if (debuggingE) {
            android.util.Log.e(CONST_PREFIX + CONST_SEPARATOR + obj.getClass().getSimpleName(), String.format(format, args));
        }
    }

    public static void w(String tag, String format, Object... args) {
        if (debuggingW) {
            android.util.Log.w(CONST_PREFIX + CONST_SEPARATOR + tag, String.format(format, args));
        }
    }

    public static void w(Object obj, String format, Object... args) {
        if (debuggingW) {
            android.util.Log.w(CONST_PREFIX + CONST_SEPARATOR + obj.getClass().getSimpleName(), String.format(format, args));
        }
    }

    public static void t(String tag, String format, Object... args) {
        if (debuggingT) {
            // currentThreadTimeMillis counts the milliseconds the calling thread has spent
            // running, not wall-clock time, so stamps from different threads cannot be compared.
            android.util.Log.d(CONST_PREFIX + CONST_SEPARATOR + tag, String.format(format, args) + ", time:" + SystemClock.currentThreadTimeMillis() + "ms");
        }
    }

    public static void t(Object obj, String format, Object... args) {
        if (debuggingT) {
            android.util.Log.d(CONST_PREFIX + CONST_SEPARATOR + obj.getClass().getSimpleName(), String.format(format, args) + ", time:" + SystemClock.currentThreadTimeMillis() + "ms");
        }
    }
}
