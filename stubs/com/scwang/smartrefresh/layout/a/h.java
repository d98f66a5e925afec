// Stand-in for SmartRefreshLayout's RefreshLayout interface under its shortened name.
package com.scwang.smartrefresh.layout.a;

import android.view.ViewGroup;

public interface h {
    /** [setOnRefreshListener] */
    void b(com.scwang.smartrefresh.layout.c.c_2 listener);

    /** [setOnLoadmoreListener] */
    void b(com.scwang.smartrefresh.layout.c.a_2 listener);

    ViewGroup getLayout();

    /** [finishRefresh] */
    void y();

    /** [finishLoadmore] */
    void x();

    /** [setLoadmoreFinished] true: no more data, load-more stays off until reset with false */
    void g(boolean finished);

    /** [setEnableLoadmoreWhenContentNotFull] */
    void f(boolean enabled);
}
