// Stands in for the stream library's stream init parameters (shortened name g)
package com.oblatix.stream;

public class g {
    public int a, b, d, f, g, h, i, j, m, n, p, t, v, w, x, z, A, C;
    public String c, e, k, l, o, q, r, s, u, y, B, D;
}
