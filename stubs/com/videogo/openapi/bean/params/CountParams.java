// Stands in for the camera SDK's request bean of a count report
package com.videogo.openapi.bean.params;

import com.videogo.openapi.bean.ApiRequest;

public class CountParams extends ApiRequest {
    private int count;

    public CountParams(int count) { this.count = count; }

    public int getCount() { return count; }
}
