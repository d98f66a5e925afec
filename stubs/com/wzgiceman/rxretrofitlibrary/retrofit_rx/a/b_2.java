// Stand-in for the request library's base api (BaseApi) under its shortened name, over HttpRequest.
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.a;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.request.HttpRequest;

import d.l;
import e.d_2;

public class b_2 extends HttpRequest {

    public b_2(a_2 listener, RxAppCompatActivity activity) {
        super(listener, activity);
    }

    /** Keep the answer, and give it back if the request fails. */
    protected void d(boolean saveCache) {
        setSaveCache(saveCache);
    }

    /** Tag the answer is delivered with. */
    protected void F(String tag) {
        setSubUrl(tag);
    }

    protected void G(String cacheKey) {
        setCacheKey(cacheKey);
    }

    protected l r() {
        return buildObservable();
    }

    protected l s() {
        return buildPagedObservable();
    }

    protected void a(d_2 observable) {
        execute(observable);
    }
}
