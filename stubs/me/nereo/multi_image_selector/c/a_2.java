// Stand-in for MultiImageSelector's FileUtils (shortened name).
package me.nereo.multi_image_selector.c;

import android.content.Context;

import me.nereo.multi_image_selector.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public class a_2 extends FileUtils {
    public static File a(Context context) throws IOException {
        return createTmpFile(context);
    }
}
