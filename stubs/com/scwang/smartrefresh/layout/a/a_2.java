// Stand-in for SmartRefreshLayout's DefaultRefreshFooterCreater (shortened name).
package com.scwang.smartrefresh.layout.a;

import android.content.Context;

public interface a_2 {
    /** [createRefreshFooter] must return a View */
    d_2 a(Context context, h layout);
}
