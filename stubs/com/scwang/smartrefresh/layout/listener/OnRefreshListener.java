// Stand-in for SmartRefreshLayout's OnRefreshListener (plain name of c.c_2).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.c.c_2;

public interface OnRefreshListener extends c_2 {
    void onRefresh(RefreshLayout layout);

    // SmartRefreshLayout, the only caller, is a RefreshLayout.
    @Override
    default void a_(h layout) {
        onRefresh((RefreshLayout) layout);
    }
}
