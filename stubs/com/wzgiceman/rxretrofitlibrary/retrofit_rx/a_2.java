// Stand-in for the request library's init (RxRetrofitApp): holds the Application.
package com.wzgiceman.rxretrofitlibrary.retrofit_rx;

import android.app.Application;

public class a_2 {
    private static Application application;

    public static void a(Application app, boolean debug) {
        application = app;
    }

    public static Application a() {
        return application;
    }
}
