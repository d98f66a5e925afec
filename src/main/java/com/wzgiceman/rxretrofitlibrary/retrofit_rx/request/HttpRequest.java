/*
 * Builds and sends requests through an HttpManager created for one activity, passing the page
 * size, base URL and cache key from the inherited RequestConfig settings.
 */
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.request;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import d.l;

import e.d_2;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.config.HttpConfig;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;

public class HttpRequest extends RequestConfig {
    private HttpManager httpManager;

    public HttpRequest(HttpConfig httpFeatureBuilder, RxAppCompatActivity compatActivity) {
        httpManager = new HttpManager(httpFeatureBuilder, compatActivity);
    }

    protected l buildObservable() {
        return httpManager.createObservable(this.getPageSize(), this.getBaseUrl());
    }

    /**
     * 带缓存key的Observable
     */
    protected l buildPagedObservable() {
        // Unlike buildObservable, this also passes getCacheKey, which stays null unless
        // setCacheKey was called.
        return httpManager.createCachedObservable(this.getPageSize(), this.getBaseUrl(), this.getCacheKey());
    }

    protected void execute(d_2 subscriber) {
        httpManager.sendRequest(subscriber, this);
    }

}
