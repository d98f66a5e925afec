/*
 * Passes tag and message unchanged to the LogUtils of the common utils package.
 */
package soldatra.com.common_lib.android.log;

public class LogUtils {
    public static void log(String tag, String msg) { soldatra.com.common_lib.common.utils.LogUtils.log(tag, msg); }
}
