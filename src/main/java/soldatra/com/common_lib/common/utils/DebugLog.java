/*
 * Forwards a tagged debug message to LogUtils.log, which writes it at debug level.
 */
package soldatra.com.common_lib.common.utils;

public class DebugLog {
    public static void d(String tag, String msg) { LogUtils.log(tag, msg); }
}
