/*
 * Writes one value to the shared preference file, choosing the type from the value: Boolean and
 * Integer keep their type, and anything else, null included, is stored as String.valueOf text.
 */
package soldatra.com.common_lib.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils extends SpUtils {
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory store at once and writes the file in the background.
        editor.apply();
    }
}
