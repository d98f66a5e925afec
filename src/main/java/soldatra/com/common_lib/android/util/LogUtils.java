package soldatra.com.common_lib.android.util;

import android.util.Log;

/**
 * Log（日志）工具类<br>
 * <p>
 * 方便测试阶段查看日志
 * <p>
 * 用法：<br>
 * 1. 在项目中设置{@link #enabled} 成员变量的值，为True是打开Log，为False时关闭Log。<br>
 * 2. 调用{@link #debug(String, String)} 或{@link #info(String, String)}或{@link #error(String, String)}
 * 方法，打印自己的调试信息。
 * <p>
 */
public final class LogUtils {

    /**
     * Public and mutable: setting it to false silences debug, info and error together.
     */
    public static boolean enabled = true;
    /**
     * Log，日志信息的标记
     */
    private static String TAG = "Log";

    /**
     * 用于输出调试信息
     *
     * @param TAG 类名
     * @param msg 开发者想输出的信息
     */
    public static int debug(String TAG, String msg) {
        // Logs only when enabled is true and msg is non-null, returning Log.d's result; otherwise
        // returns -1, so a null message is dropped silently.
        if (enabled) if (msg != null) return Log.d(TAG, msg);
        return -1;
    }


    /**
     * 用于输出一般信息
     *
     * @param TAG 类名
     * @param msg 开发者想输出的信息
     */
    public static int info(String TAG, String msg) {
        if (enabled) if (msg != null) return Log.i(TAG, msg);
        return -1;
    }

    /**
     * 用于输出错误信息
     *
     * @param TAG 类名
     * @param msg 开发者想输出的信息
     */
    public static int error(String TAG, String msg) {
        if (enabled) if (msg != null) return Log.e(TAG, msg);
        return -1;
    }

}
