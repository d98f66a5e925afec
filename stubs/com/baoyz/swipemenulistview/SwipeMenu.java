// Stand-in for SwipeMenuListView's SwipeMenu.
package com.baoyz.swipemenulistview;

public class SwipeMenu extends a_2 {
    public void addMenuItem(SwipeMenuItem item) {
        a(item);
    }
}
