// Stand-in for SmartRefreshLayout's SpinnerStyle (shortened name).
package com.scwang.smartrefresh.layout.b;

public enum c_2 {
    /** The footer stretches with the pull. */
    Scale,
    /** The footer keeps its height and slides in. */
    Translate
}
