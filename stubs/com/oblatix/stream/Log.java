// Stands in for the stream library's log, writing to Android's log
package com.oblatix.stream;

public class Log {
    public static void d(String tag, String msg) { android.util.Log.d(tag, msg); }
    public static void e(String tag, String msg) { android.util.Log.e(tag, msg); }
    public static void w(String tag, String msg) { android.util.Log.w(tag, msg); }
}
