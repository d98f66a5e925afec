// Stand-in for SmartRefreshLayout's OnLoadmoreListener (shortened name); callers override either form.
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface a_2 {
    /** [onLoadmore] */
    default void a(h layout) {
    }

    /** [onLoadmore] */
    default void a(RefreshLayout layout) {
    }
}
