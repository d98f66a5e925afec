// Stand-in for SmartRefreshLayout's RefreshLayout interface (plain name of a.h).
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout extends h {
    void setOnRefreshListener(OnRefreshListener listener);

    /** [setEnableLoadmore] */
    void i(boolean enabled);
}
