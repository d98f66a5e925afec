// Stand-in for KingBase's string helper.
package com.king.base.a;

public class b_2 {
    public static boolean a(String s) {
        return s == null || s.trim().length() == 0;
    }
}
