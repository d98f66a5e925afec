// Stands in for the stream library's playback stream info (shortened name a_2)
package com.oblatix.stream;

public class a_2 {
    public String a, b, c, e, f, h, i, m;
    public int d, g, j, k, l, n, o;
}
