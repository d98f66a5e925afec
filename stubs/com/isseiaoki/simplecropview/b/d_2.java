// Stand-in for SimpleCropView's SaveCallback (shortened name): a(Uri) gets the saved file.
package com.isseiaoki.simplecropview.b;

import android.net.Uri;

public interface d_2 extends c_2 {
    void a(Uri saved);
}
