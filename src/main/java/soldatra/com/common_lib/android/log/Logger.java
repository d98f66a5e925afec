/*
 * Logs at error level through android.util.Log; a null message is logged as the text "null".
 */
package soldatra.com.common_lib.android.log;

import android.util.Log;

public class Logger {
    public static void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
}
