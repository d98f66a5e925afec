package cn.com.garsatec.electricity.helper;

import cn.com.garsatec.electricity.UoozApp;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /** Writes the bytes to a new file in the app's cache directory; null when none can be made. */
    public static File toFile(byte[] bytes) {
        try {
            File file = File.createTempFile("img", ".jpg", UoozApp.appContext.getCacheDir());
            BitmapUtils.saveToFile(bytes, file);
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
