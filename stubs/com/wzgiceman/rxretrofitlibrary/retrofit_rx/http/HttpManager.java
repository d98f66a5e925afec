// Stand-in for the request library's HttpManager: Retrofit on OkHttp, answers on the main thread.
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.config.HttpConfig;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.request.RequestConfig;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import d.l;
import e.d_2;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Observable;
import rx.schedulers.Schedulers;

public class HttpManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final HttpConfig listener;
    private final RxAppCompatActivity activity;

    public HttpManager(HttpConfig listener, RxAppCompatActivity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    public l createObservable(int pageSize, String baseUrl) {
        return new l(new Retrofit.Builder().baseUrl(baseUrl).client(CLIENT)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(new CallAdapter.Factory() {
                    @Override
                    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
                        return getRawType(type) == d_2.class ? new Adapter() : null;
                    }
                }).build());
    }

    /** Answers are kept under cacheKey by sendRequest, so the Retrofit is the same. */
    public l createCachedObservable(int pageSize, String baseUrl, String cacheKey) {
        return createObservable(pageSize, baseUrl);
    }

    /**
     * Sends on an io thread and delivers on the main thread until the activity is destroyed. The
     * config is read now, as the same config goes on to the next request.
     */
    @SuppressWarnings("unchecked")
    public void sendRequest(d_2 observable, RequestConfig config) {
        final String tag = config.getSubUrl();
        final boolean keep = config.isSaveCache();
        final long maxAge = config.getCacheMaxAge() * 1000L;
        final String key = config.getCacheKey() + " " + (observable instanceof Sent ? ((Sent) observable).url : tag);
        Context context = com.wzgiceman.rxretrofitlibrary.retrofit_rx.a_2.a() != null
                ? com.wzgiceman.rxretrofitlibrary.retrofit_rx.a_2.a() : activity;
        final SharedPreferences kept = context == null ? null
                : context.getSharedPreferences("http_cache", Context.MODE_PRIVATE);
        Observable<String> answers = ((Observable<String>) observable).subscribeOn(Schedulers.io())
                .doOnNext(json -> {
                    if (keep && kept != null) {
                        kept.edit().putString(key, System.currentTimeMillis() + "\n" + json).apply();
                    }
                })
                .observeOn(e.a.b.a_2.a());
        if (activity != null) {
            answers = answers.compose(activity.<String>bindUntilEvent(ActivityEvent.DESTROY));
        }
        answers.subscribe(json -> listener.a(json, tag), error -> {
            String entry = keep && kept != null ? kept.getString(key, null) : null;
            int cut = entry == null ? -1 : entry.indexOf('\n');
            if (cut > 0 && System.currentTimeMillis() - Long.parseLong(entry.substring(0, cut)) < maxAge) {
                listener.a(entry.substring(cut + 1), tag);
            } else {
                listener.a(new a_2(error), tag);
            }
        });
    }

    /** Retrofit call as a d_2 that runs it when subscribed; its path and query key the kept answer. */
    private static final class Sent extends d_2<String> {
        final String url;

        Sent(Call<String> call) {
            super(Observable.fromCallable(() -> {
                Response<String> response = call.clone().execute();
                if (!response.isSuccessful()) {
                    throw new HttpException(response);
                }
                return response.body();
            })::unsafeSubscribe);
            HttpUrl u = call.request().url();
            url = u.encodedPath() + (u.encodedQuery() == null ? "" : "?" + u.encodedQuery());
        }
    }

    private static final class Adapter implements CallAdapter<String, d_2<String>> {
        @Override
        public Type responseType() {
            return String.class;
        }

        @Override
        public d_2<String> adapt(Call<String> call) {
            return new Sent(call);
        }
    }
}
