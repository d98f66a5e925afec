// Stands in for the camera SDK's stream and text helpers
package com.videogo.util;

import android.content.Context;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class StreamUtils {
    /** Reads KEY=VALUE lines; a missing file leaves the map unchanged. */
    public static void loadKeyValues(String path, HashMap map) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            for (String line; (line = reader.readLine()) != null; ) {
                int eq = line.indexOf('=');
                if (eq > 0) map.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        } catch (IOException e) {
            LogUtil.warnException("StreamUtils", e);
        }
    }

    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }

    public static boolean isIpAddress(String s) {
        return s != null && s.matches("((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)");
    }

    public static boolean isNumeric(String s) {
        return s != null && s.matches("\\d+");
    }

    /** 24-hour "HH:mm". */
    public static String formatTime(Calendar time) {
        return new SimpleDateFormat("HH:mm").format(time.getTime());
    }

    /** Parses "yyyy-MM-dd HH:mm:ss"; null when the text does not match. */
    public static Calendar parseTime(String text) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text));
            return c;
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** Key of the local password store, bound to this app on this device. */
    public static String getEncryptKey(Context context) {
        return PasswordHashUtil.hash(context.getPackageName()
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
