/*
 * Routes messages to android.util.Log. info, traceInfo, debugInfo, verbose, warn,
 * warnWithThrowable and warnException log only when AppConfig.DEBUG is true, while error,
 * errorWithException and forceInfo always log.
 */
package com.videogo.util;

import android.util.Log;
import com.videogo.config.AppConfig;

/**
 * 日志打印.
 *
 */
public class LogUtil {
    
    /**
     * info, traceInfo and debugInfo all write at Log.i level under the same DEBUG check.
     */
    public static void info(String tag, String info) {
        if (AppConfig.DEBUG) {
            Log.i(tag, info);
        }
    }

    public static void error(String tag, String info) {
        Log.e(tag, info);
    }

    public static void traceInfo(String tag, String info) {
        if (AppConfig.DEBUG) {
            Log.i(tag, info);
        }
    }
    
    public static void verbose(String tag, String info) {
        if(AppConfig.DEBUG) {
            Log.v(tag, info);
        }
    }
    
    public static void warn(String tag, String info) {
        if(AppConfig.DEBUG) {
            Log.w(tag, info);
        }
    }
    
    public static void errorWithException(String tag, String info, Exception e) {
    	Log.e(tag, info, e);
    }
    
    public static void warnWithThrowable(String tag, String info, Exception e) {
        if(AppConfig.DEBUG) {
            Log.w(tag, info, e);
        }
    }
    
    /**
     * Logs only the exception, with no message text.
     */
    public static void warnException(String tag, Exception e) {
        if(AppConfig.DEBUG) {
          Log.w(tag, e);
        }
      }
    
    public static void debugInfo(String tag, String info) {
        if (AppConfig.DEBUG) {
            Log.i(tag, info);
        }
    }
    
    /**
     * Logs at info level even when DEBUG is false.
     */
    public static void forceInfo(String tag, String info) {
        Log.i(tag, info);
    }
}
