// Stand-in for the request library's result listener as HttpRequest and HttpManager take it.
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.config;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2;

public interface HttpConfig {
    /** Answer body and the tag of the request (F). */
    void a(String json, String tag);

    void a(a_2 e, String tag);
}
