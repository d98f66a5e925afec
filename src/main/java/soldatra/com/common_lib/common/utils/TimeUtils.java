package soldatra.com.common_lib.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static String format(Date date, String pattern) { return new SimpleDateFormat(pattern, Locale.getDefault()).format(date); }

    /** 1 when start ("H:m") is before end, 0 when equal or either is empty, -1 when after. */
    public static int compareTime(String start, String end) {
        return start.isEmpty() || end.isEmpty() ? 0 : Integer.compare(minutes(end), minutes(start));
    }

    private static int minutes(String time) {
        String[] hm = time.split(":");
        return Integer.parseInt(hm[0].trim()) * 60 + Integer.parseInt(hm[1].trim());
    }
}
