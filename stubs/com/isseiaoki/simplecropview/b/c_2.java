// Stand-in for SimpleCropView's base Callback (shortened name): a() reports an error.
package com.isseiaoki.simplecropview.b;

public interface c_2 {
    void a();
}
