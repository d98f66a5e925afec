// Stand-in for SimpleCropView's CropCallback (shortened name): a(Bitmap) gets the cropped image.
package com.isseiaoki.simplecropview.b;

import android.graphics.Bitmap;

public interface b_2 extends c_2 {
    void a(Bitmap cropped);
}
