// Stand-in for SmartRefreshLayout's DefaultRefreshHeaderCreater (shortened name).
package com.scwang.smartrefresh.layout.a;

import android.content.Context;

public interface b_2 {
    /** [createRefreshHeader] must return a View */
    e_2 a(Context context, h layout);
}
