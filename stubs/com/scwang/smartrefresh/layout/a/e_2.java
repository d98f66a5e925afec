// Stand-in for SmartRefreshLayout's RefreshHeader (shortened name): a view shown above the content.
package com.scwang.smartrefresh.layout.a;

public interface e_2 {
}
