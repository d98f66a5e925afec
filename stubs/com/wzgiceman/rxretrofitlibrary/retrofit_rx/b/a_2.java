// Stand-in for the request library's ApiException under its shortened name.
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.b;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;

public class a_2 extends ApiException {
    public a_2(Throwable cause) {
        super(cause);
    }
}
