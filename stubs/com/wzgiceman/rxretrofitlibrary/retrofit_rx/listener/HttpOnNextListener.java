// Stand-in for the request library's HttpOnNextListener (plain names of c.a_2).
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;

public interface HttpOnNextListener extends com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {
    void onNext(String result, String method);

    void onError(ApiException e, String method);

    @Override
    default void a(String json, String tag) {
        onNext(json, tag);
    }

    @Override
    default void a(a_2 e, String tag) {
        onError(e, tag);
    }
}
