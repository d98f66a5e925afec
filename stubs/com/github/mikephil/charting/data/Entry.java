// Stand-in for MPAndroidChart's Entry: one (x, y) point with optional data.
package com.github.mikephil.charting.data;

public class Entry {
    public float x;
    public float y;
    public Object data;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    /** [getX] */
    public float i() {
        return x;
    }

    /** [getY] */
    public float b() {
        return y;
    }

    /** [getData] */
    public Object h() {
        return data;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + y;
    }
}
