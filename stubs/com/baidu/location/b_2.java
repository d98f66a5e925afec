// Stand-in for Baidu location's BDAbstractLocationListener (shortened name).
package com.baidu.location;

public abstract class b_2 {
    public abstract void a(BDLocation location);

    /** Hot-spot state message; never sent by this stand-in. */
    public void a(String mac, int state) {
    }
}
