/*
 * Opens the private preference file named common_lib and reads or writes booleans in it, and sp
 * stays package-private so PreferenceUtils writes to the same file.
 */
package soldatra.com.common_lib.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference store; PreferenceUtils works on the same file.
 */
public class SpUtils {
    static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("common_lib", Context.MODE_PRIVATE);
    }
    public static boolean getBoolean(Context context, String key, boolean def) { return sp(context).getBoolean(key, def); }
    /**
     * apply saves in the background, but getBoolean in the same process sees the new value at
     * once.
     */
    public static void putBoolean(Context context, String key, boolean value) { sp(context).edit().putBoolean(key, value).apply(); }
}
