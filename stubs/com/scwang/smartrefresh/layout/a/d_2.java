// Stand-in for SmartRefreshLayout's RefreshFooter (shortened name): a view shown below the content.
package com.scwang.smartrefresh.layout.a;

public interface d_2 {
}
