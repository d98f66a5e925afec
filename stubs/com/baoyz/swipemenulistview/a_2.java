// Stand-in for SwipeMenuListView's SwipeMenu (shortened name): the buttons of one row, in the order added.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    final List<d_2> items = new ArrayList<>();

    public void a(d_2 item) {
        items.add(item);
    }
}
