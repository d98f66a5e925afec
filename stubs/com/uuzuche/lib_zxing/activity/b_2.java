// Stand-in for lib_zxing's ZXingLibrary (shortened name): init keeps the application context.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class b_2 {
    static Context context;

    public static void a(Context context) {
        b_2.context = context.getApplicationContext();
    }
}
