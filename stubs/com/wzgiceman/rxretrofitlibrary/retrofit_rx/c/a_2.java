// Stand-in for the request library's listener (HttpOnNextListener) under its shortened name.
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.c;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.config.HttpConfig;

public interface a_2 extends HttpConfig {
}
