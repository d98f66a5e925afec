// Stand-in for the request library's upload progress listener.
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a;

public interface b_2 {
    void a(long currentBytes, long totalBytes);
}
