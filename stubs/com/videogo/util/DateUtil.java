// Stands in for the camera SDK's date helper
package com.videogo.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    public static String formatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
