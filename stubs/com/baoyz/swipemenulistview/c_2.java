// Stand-in for SwipeMenuListView's SwipeMenuCreator (shortened name).
package com.baoyz.swipemenulistview;

public interface c_2 {
    void a(a_2 menu);
}
