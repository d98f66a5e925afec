// Stand-in for Baidu location's LocationClientOption: the update interval.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    /** Milliseconds between fixes; below 1000 means one fix, then stop. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
