/*
 * Offers DensityUtils.dp2px as dpToPx, with the same rounding.
 */
package soldatra.com.common_lib.common.utils;

import android.content.Context;

public class DisplayUtils extends DensityUtils {
    public static int dpToPx(Context context, float dp) { return dp2px(context, dp); }
}
