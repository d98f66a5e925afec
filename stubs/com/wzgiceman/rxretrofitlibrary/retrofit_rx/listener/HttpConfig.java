// Stand-in for the request library's listener with onResponse/onFailure names (a c.a_2).
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;

public interface HttpConfig extends com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {
    void onResponse(String result, String method);

    void onFailure(ApiException e, String method);

    @Override
    default void a(String json, String tag) {
        onResponse(json, tag);
    }

    @Override
    default void a(a_2 e, String tag) {
        onFailure(e, tag);
    }
}
