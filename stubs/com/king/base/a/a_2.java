// Stand-in for KingBase's log helper.
package com.king.base.a;

import android.util.Log;

public class a_2 {
    public static void c(String msg) {
        Log.d("KingBase", String.valueOf(msg));
    }
}
