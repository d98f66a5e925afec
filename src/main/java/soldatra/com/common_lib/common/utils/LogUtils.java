/*
 * Writes Android debug-level log lines under the fixed tag common_lib or a caller's tag, and every
 * other method funnels into one of the two log overloads.
 */
package soldatra.com.common_lib.common.utils;

import android.util.Log;

/**
 * Debug log under one tag; the other names are kept for their callers.
 */
public class LogUtils {
    private static final String TAG = "common_lib";

    /**
     * String.valueOf turns a null message into the text null, so Log.d never receives null.
     */
    public static void log(String msg) { Log.d(TAG, String.valueOf(msg)); }
    public static void log(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void d(String tag, String msg) { log(tag, msg); }
    /**
     * Objects are logged through their toString, and a null object is logged as the text null.
     */
    public static void debug(String tag, Object msg) { log(tag, String.valueOf(msg)); }
    public static void logValue(String tag, Object msg) { log(tag, String.valueOf(msg)); }
    public static void logWithTag(String tag, String msg) { log(tag, msg); }
    public static void logTagged(String tag, String msg) { log(tag, msg); }
    public static void printWithTag(String tag, String msg) { log(tag, msg); }
    public static void info(String msg) { log(msg); }
    public static void print(Object msg) { log(String.valueOf(msg)); }
    public static void a(String msg) { log(msg); }
    public static void b(String msg) { log(msg); }
    public static void c(String msg) { log(msg); }
}
