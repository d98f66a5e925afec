// Stand-in for AndroidPicker's ConvertUtils (shortened name): dp to px.
package cn.qqtheme.framework.d;

import android.content.Context;

public class a_2 {
    /** [toPx] */
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
